/*
 * Delivers the token from HandleRedirection3Response to the app on the Main dispatcher, with
 * current user data and token callback.
 */
package com.zoho.accounts.zohoaccounts

internal class HandleRedirection3Sender(
    private val impl: IAMOAuth2SDKImpl,
    private val token: IAMToken
) {

     suspend fun run() {
        impl.sendTokenToApp(IAMOAuth2SDKImpl.currentUserData, token, IAMOAuth2SDKImpl.tokenCallback)
    }
}
