package com.zoho.accounts.zohoaccounts

/**
 * A suspend wrapper that forwards the enhanced-scope token and callback to
 * notifyEnhanceTokenToApp.
 */
internal suspend fun IAMOAuth2SDKImpl.notifyEnhanceTokenAsync(scopeEnhanceResponse: IAMToken, callback: EnhanceTokenCallback?) {
    notifyEnhanceTokenToApp(scopeEnhanceResponse, callback)
}
