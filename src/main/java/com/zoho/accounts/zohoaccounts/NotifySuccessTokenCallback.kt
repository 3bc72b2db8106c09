package com.zoho.accounts.zohoaccounts

/**
 * Reports the fetched token to the callback, and does nothing when the callback is null.
 */
internal suspend fun notifySuccessTokenCallback(callback: IAMTokenCallback?, iamToken: IAMToken) {
    callback?.onTokenFetchComplete(iamToken)
}
