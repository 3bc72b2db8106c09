/*
 * Returns a non-null token unchanged on the IO dispatcher; a null token becomes a
 * scope_enhancement_failed error token.
 */
package com.zoho.accounts.zohoaccounts

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun enhanceTokenOrFallback(iamToken: IAMToken?): IAMToken = withContext(Dispatchers.IO) {
    iamToken ?: IAMToken(IAMErrorCodes.scope_enhancement_failed)
}
