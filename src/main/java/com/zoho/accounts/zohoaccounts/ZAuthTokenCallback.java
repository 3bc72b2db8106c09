package com.zoho.accounts.zohoaccounts;

/** Receives a user's OAuth token as a plain string, or the reason it could not be had. */
public interface ZAuthTokenCallback {
    void onTokenFetchComplete(UserData currentUser, String oauthToken);

    void onTokenFetchFailed(UserData currentUser, IAMErrorCodes error);
}
