/*
 * Enhances a token with the new scopes, then reports the result through the SDK on the main
 * thread.
 */
package com.zoho.accounts.zohoaccounts

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun deviceVerifiedEnhance(
    impl: IAMOAuth2SDKImpl,
    userData: UserData,
    iamToken: IAMToken,
    newScopes: String,
    callback: EnhanceTokenCallback?
) {
    // Runs on the caller's dispatcher and throws if impl.mContext is null.
    val newToken = AccountsHandler.getInstance(impl.mContext).internalEnhanceScope(
        impl.mContext!!,
        userData, iamToken, newScopes
    )
    withContext(Dispatchers.Main) {
        impl.notifyEnhanceTokenToApp(newToken, callback)
    }
}
