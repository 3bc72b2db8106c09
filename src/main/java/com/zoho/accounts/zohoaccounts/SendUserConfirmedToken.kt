/*
 * Sends a confirmed token to the app using the statically stored current user data and token
 * callback.
 */
package com.zoho.accounts.zohoaccounts

internal fun sendUserConfirmedToken(impl: IAMOAuth2SDKImpl, iamToken: IAMToken) {
    impl.sendTokenToApp(IAMOAuth2SDKImpl.currentUserData, iamToken, IAMOAuth2SDKImpl.tokenCallback)
}
