/*
 * Forwards token events to an optional callback; on a successful fetch for an SSO account it first
 * marks the user as signed in.
 */
package com.zoho.accounts.zohoaccounts

internal class LoginUserTokenCallback(
    private val callback: IAMTokenCallback?,
    private val userData: UserData,
    private val impl: IAMOAuth2SDKImpl
) : IAMTokenCallback() {
    override fun onTokenFetchInitiated() {
        callback?.onTokenFetchInitiated()
    }

    override fun onTokenFetchComplete(iamToken: IAMToken?) {
        // The database update and the currentUser reload happen before forwarding, so the caller
        // already sees the refreshed user.
        if (userData.isSSOAccount()) {
            DBHelper.getInstance(impl.mContext).updateIsUserSignedIn(userData.zuid, 1)
            impl.currentUser = DBHelper.getInstance(impl.mContext).getUser(userData.zuid)
        }
        callback?.onTokenFetchComplete(iamToken)
    }

    override fun onTokenFetchFailed(iamErrorCodes: IAMErrorCodes?) {
        callback?.onTokenFetchFailed(iamErrorCodes)
    }
}
