package com.zoho.accounts.zohoaccounts

import android.app.Activity
import android.content.Intent

/** Opens the accounts page through ChromeTabActivity from the given screen. */
internal class ChromeTabUtil {
    fun startActivityOfChromeTab(intent: Intent, activity: Activity) {
        activity.startActivity(intent)
    }
}
