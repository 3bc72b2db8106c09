/*
 * Delivers a fetched token to the app along with the shared current user data and token callback.
 */
package com.zoho.accounts.zohoaccounts

internal class HandleRedirection5Sender(
    private val impl: IAMOAuth2SDKImpl,
    private val token: IAMToken
) {
     suspend fun run(){
         impl.sendTokenToApp(IAMOAuth2SDKImpl.currentUserData, token, IAMOAuth2SDKImpl.tokenCallback)
    }
}
