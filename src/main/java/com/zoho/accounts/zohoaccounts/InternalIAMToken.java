/*
 * Holds one stored token row unchanged and answers whether it has expired. The four-argument
 * constructor leaves zuid and API domain null. IAMToken's conversions copy token, expiry and API
 * domain from it.
 */
package com.zoho.accounts.zohoaccounts;

/** A stored token row: its value, absolute expiry in ms, scopes and type (AT, RT or CS). */
class InternalIAMToken {
    private final String token;
    private final long expiry;
    private final String scopes;
    private final String type;
    private final String zuid;
    private final String apiDomain;

    InternalIAMToken(String token, long expiry, String scopes, String type) {
        this(token, expiry, scopes, type, null, null);
    }

    InternalIAMToken(String token, long expiry, String scopes, String type, String zuid, String apiDomain) {
        this.token = token;
        this.expiry = expiry;
        this.scopes = scopes;
        this.type = type;
        this.zuid = zuid;
        this.apiDomain = apiDomain;
    }

    String getToken() {
        return token;
    }

    long getExpiry() {
        return expiry;
    }

    String getScopes() {
        return scopes;
    }

    String getType() {
        return type;
    }

    String getZuid() {
        return zuid;
    }

    String getApiDomain() {
        return apiDomain;
    }

    /**
     * Passes the absolute expiry through TokenUtil.offSetIfNeeded with forWMS and compares it to
     * wall-clock time; an expiry equal to now already counts as expired.
     */
    boolean hasExpired(boolean forWMS) {
        return TokenUtil.offSetIfNeeded(expiry, forWMS) <= System.currentTimeMillis();
    }
}
