/*
 * Builds an invalid_authtoken error token on the IO dispatcher.
 */
package com.zoho.accounts.zohoaccounts

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun invalidAuthTokenResult(): IAMToken = withContext(Dispatchers.IO) { IAMToken(IAMErrorCodes.invalid_authtoken) }
