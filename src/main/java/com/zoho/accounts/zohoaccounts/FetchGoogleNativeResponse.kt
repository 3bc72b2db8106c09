/*
 * Provides a suspending AccountsHandler extension that exchanges a Google native auth code for a
 * network response through getAuthTokenForGoogleNative.
 */
package com.zoho.accounts.zohoaccounts

import com.zoho.accounts.zohoaccounts.networking.IAMNetworkResponse

/* ============================================================
 * Fetch Auth Response
 * ============================================================ */
internal suspend fun AccountsHandler.fetchGoogleNativeResponse(authCode: String): IAMNetworkResponse {
    return getAuthTokenForGoogleNative(authCode);
}
