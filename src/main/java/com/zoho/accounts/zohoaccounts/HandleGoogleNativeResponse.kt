/*
 * Provides a suspending AccountsHandler extension that finishes a Google native sign-in by passing
 * the activity, sign-in callback and network response to handleIAMNetworkResponse.
 */
package com.zoho.accounts.zohoaccounts

import android.app.Activity

import com.zoho.accounts.zohoaccounts.listener.GoogleNativeSignInCallback
import com.zoho.accounts.zohoaccounts.networking.IAMNetworkResponse

/* ============================================================
 * Handle Auth Response
 * ============================================================ */
internal suspend fun AccountsHandler.handleGoogleNativeResponse(
    activity: Activity,
    iamCallback: GoogleNativeSignInCallback,
    iamNetworkResponse: IAMNetworkResponse,
) {
    handleIAMNetworkResponse(activity, iamCallback, iamNetworkResponse);
}
