package com.zoho.accounts.zohoaccounts.database;

/** A row of the SDK's token table: an access (AT), refresh (RT) or client secret (CS) token of a user. */
public class TokenTable {
    public String ZUID;
    public String token;
    public long expiry;
    public String scopes;
    public String type;
    public String apiDomain;
}
