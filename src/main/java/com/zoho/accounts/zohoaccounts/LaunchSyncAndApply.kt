/*
 * Runs the launch sync for a user on the calling coroutine's dispatcher, then applies the result
 * on the main thread through applyLaunchSyncResult.
 */
package com.zoho.accounts.zohoaccounts

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun launchSyncAndApply(
    accountsHandler: AccountsHandler,
    context: Context,
    iamToken: IAMToken,
    user: UserData,
    impl: IAMOAuth2SDKImpl
) {
    val response = accountsHandler.launchSync(
        context,
        iamToken,
        user
    )
    withContext(Dispatchers.Main) {
        applyLaunchSyncResult(impl, context, response, iamToken, user)
    }
}
