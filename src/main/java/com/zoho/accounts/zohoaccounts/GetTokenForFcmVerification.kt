/*
 * Fetches the user's token through getToken on the IO dispatcher for FCM-based verification.
 */
package com.zoho.accounts.zohoaccounts

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun IAMOAuth2SDKImpl.getTokenForFcmVerification(user: UserData): IAMToken = withContext(Dispatchers.IO) {
    getToken(user)
}
