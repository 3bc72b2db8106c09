/*
 * Completes an OAuth login once user details arrive: on success it stores the location metadata,
 * registers the user with its tokens and starts sync. If the user is already logged in, the new
 * refresh token is revoked, and the stored account's token is fetched and that account made
 * current; other failures go to handleFailureTokenCallback.
 */
package com.zoho.accounts.zohoaccounts

internal class OauthLoginUserFetchListener(private val locationMeta: String, private val sdk: IAMOAuth2SDKImpl, private val refreshToken: String, private val accessToken: InternalIAMToken, private val clientSecret: String, private val urlFor: String, private val accountsBaseUrl: String) : UserData.UserFetchListener {
    override fun onSuccess(user: UserData) {
        user.locationMeta = locationMeta
        sdk.checkAddAndLoginUser(
            user, refreshToken, accessToken, clientSecret, IAMOAuth2SDKImpl.Companion.tokenCallback,
            urlFor
        )
        sdk.launchSync(user, IAMToken(accessToken))
    }

    override fun onFailed(errorCode: IAMErrorCodes) {
        // errorCode.zuid names the existing account; if no such user is stored, nothing is
        // reported to any callback.
        if (errorCode === IAMErrorCodes.user_already_logged_in) {
            AccountsHandler.getInstance(sdk.mContext).revoke(accountsBaseUrl, refreshToken, null)
            val user = sdk.getUser(errorCode.zuid)
            if (user != null) {
                sdk.getToken(user, object : IAMTokenCallback() {
                    override fun onTokenFetchComplete(iamToken: IAMToken?) {
                        IAMOAuth2SDK.getInstance(sdk.mContext).currentUser = user
                        sdk.handleSuccessTokenCallback(
                            urlFor,
                            iamToken,
                            IAMOAuth2SDKImpl.Companion.tokenCallback
                        )
                    }

                    override fun onTokenFetchInitiated() {}
                    override fun onTokenFetchFailed(iamErrorCodes: IAMErrorCodes?) {
                        // A null error code falls back to the original already-logged-in error.
                        sdk.handleFailureTokenCallback(urlFor, iamErrorCodes ?: errorCode)
                    }
                })
            }
        } else {
            sdk.handleFailureTokenCallback(urlFor, errorCode)
        }
    }
}
