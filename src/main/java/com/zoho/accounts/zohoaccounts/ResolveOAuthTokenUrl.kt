/*
 * Provides a suspending AccountsHandler extension that returns the OAuth token URL string that
 * getOAuthTokenForGoogleNative produces from the activity and auth token.
 */
package com.zoho.accounts.zohoaccounts

import android.app.Activity

/* ============================================================
 * Resolve OAuth Token URL
 * ============================================================ */
internal suspend fun AccountsHandler.resolveOAuthTokenUrl(activity: Activity, authToken: String): String {
    return getOAuthTokenForGoogleNative(activity, authToken);
}
