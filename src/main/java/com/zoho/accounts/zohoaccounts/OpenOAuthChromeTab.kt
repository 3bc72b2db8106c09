/*
 * Launches the SDK's Chrome tab activity for the resolved OAuth URL, using the SDK instance
 * obtained from the activity.
 */
package com.zoho.accounts.zohoaccounts

import android.app.Activity

/* ============================================================
 * Open OAuth Chrome Tab for 'resolvedUrl'
 * ============================================================ */
suspend fun openOAuthChromeTab(activity: Activity, resolvedUrl: String) {
    IAMOAuth2SDKImpl.getInstance(activity).startChromeTabActivity(resolvedUrl, 2, true);
}
