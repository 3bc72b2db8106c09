/*
 * Hands an already-fetched token to the app through the shared enhance-token callback.
 */
package com.zoho.accounts.zohoaccounts

internal class HandleRedirection1Sender(
    private val impl: IAMOAuth2SDKImpl,
    private val token: IAMToken
) {
     suspend fun run() {
         // Throws a NullPointerException if enhanceTokenCallback is still null when run is called.
         impl.sendTokenToApp(token,IAMOAuth2SDKImpl.enhanceTokenCallback!!)
    }
}
