/*
 * Reports a successful token to googleNativeSIgnInCallback, and does nothing if that callback is
 * null.
 */
package com.zoho.accounts.zohoaccounts

internal class HandleSuccessTokenCallbackSender(
    private val iamToken: IAMToken
) {
    suspend fun run() {
        IAMOAuth2SDKImpl.googleNativeSIgnInCallback?.onTokenFetchComplete(iamToken)
    }
}
