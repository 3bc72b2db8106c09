/*
 * Fetches a token on the IO dispatcher, runs launchSync with it only when a user is given, then
 * sends it to the callback on the main dispatcher.
 */
package com.zoho.accounts.zohoaccounts

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun IAMOAuth2SDKImpl.getTokenAndSync(user: UserData?, accountsHandler: AccountsHandler, callback: IAMTokenCallback?) {
    val iamToken = withContext(Dispatchers.IO) {
        accountsHandler.internalGetToken(user, false, false)
    }
    user?.let {
        withContext(Dispatchers.IO) {
            launchSync(it, iamToken)
        }
    }
    withContext(Dispatchers.Main) {
        sendTokenToApp(user, iamToken, callback)
    }
}
