/*
 * Carries a token result to the app: a token value with its expiry and OK status, or a status
 * alone when the fetch failed. Stored InternalIAMToken rows are converted into this form, keeping
 * their zuid and API domain. getRequiredHeaderTokens builds the Authorization header from the
 * token value.
 */
package com.zoho.accounts.zohoaccounts;

import java.util.HashMap;

/** A token handed to the app: its value, expiry and status, or an error status alone. */
public class IAMToken {
    private final String token;
    private final long expiresIn;
    private final IAMErrorCodes status;
    private String zuid;
    private String apiDomain;

    public IAMToken(IAMErrorCodes status) {
        this(null, status);
    }

    public IAMToken(String token, IAMErrorCodes status) {
        this.token = token;
        // Tokens built from a status get -1 as expiry, so the expiry means something only when the
        // status is OK.
        this.expiresIn = -1;
        this.status = status;
    }

    public IAMToken(String token, long expiresIn) {
        this.token = token;
        this.expiresIn = expiresIn;
        this.status = IAMErrorCodes.OK;
    }

    IAMToken(InternalIAMToken internalToken) {
        this(internalToken.getToken(), internalToken.getExpiry());
        this.zuid = internalToken.getZuid();
        this.apiDomain = internalToken.getApiDomain();
    }

    IAMToken(InternalIAMToken internalToken, boolean forWMS, String zuid) {
        // Unlike the one-argument conversion, the expiry first goes through
        // TokenUtil.offSetIfNeeded with forWMS, and the zuid comes from the caller instead of the
        // stored row.
        this(internalToken.getToken(), TokenUtil.offSetIfNeeded(internalToken.getExpiry(), forWMS));
        this.zuid = zuid;
        this.apiDomain = internalToken.getApiDomain();
    }

    public String getToken() {
        return token;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public IAMErrorCodes getStatus() {
        return status;
    }

    public String getZuid() {
        return zuid;
    }

    public String getApiDomain() {
        return apiDomain;
    }

    public HashMap<String, String> getRequiredHeaderTokens() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Zoho-oauthtoken " + token);
        return headers;
    }
}
