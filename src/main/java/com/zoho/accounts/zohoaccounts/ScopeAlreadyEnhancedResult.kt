/*
 * Builds a scope_already_enhanced error token on the IO dispatcher.
 */
package com.zoho.accounts.zohoaccounts

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun scopeAlreadyEnhancedResult(): IAMToken  = withContext(Dispatchers.IO) {
    IAMToken(IAMErrorCodes.scope_already_enhanced)
}
