/*
 * Runs the third redirection flow: fetches a token on the IO dispatcher, then delivers it on the
 * Main dispatcher.
 */
package com.zoho.accounts.zohoaccounts

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class HandleRedirection3(
    private val impl: IAMOAuth2SDKImpl
) {
    suspend fun run() {
        val iamToken= withContext(Dispatchers.IO){
            HandleRedirection3Response(impl).run()
        }
        // This step starts only after the IO block returns, because the sender needs the token it
        // produced.
        withContext(Dispatchers.Main){
            HandleRedirection3Sender(impl,iamToken).run()
        }
    }
}
