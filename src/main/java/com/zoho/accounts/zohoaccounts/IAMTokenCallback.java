/*
 * Receives the stages of a token fetch; setCalledAndTokenComplete only forwards its token to
 * onTokenFetchComplete.
 */
package com.zoho.accounts.zohoaccounts;

/** Receives the outcome of a token fetch. */
public abstract class IAMTokenCallback {
    public abstract void onTokenFetchInitiated();

    public abstract void onTokenFetchComplete(IAMToken iamToken);

    public abstract void onTokenFetchFailed(IAMErrorCodes errorCode);

    public void setCalledAndTokenComplete(IAMToken iamToken) {
        onTokenFetchComplete(iamToken);
    }
}
