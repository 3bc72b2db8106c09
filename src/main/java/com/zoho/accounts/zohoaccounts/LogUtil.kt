package com.zoho.accounts.zohoaccounts

import android.content.Context
import android.util.Log

/** Writes the SDK's errors to the log when the app turned logging on in init. */
internal object LogUtil {
    @JvmStatic
    fun sendLogs(throwable: Throwable?) {
        if (IAMConfig.getInstance().showLogs) Log.w("IAMSDK", throwable?.message, throwable)
    }

    @JvmStatic
    fun sendLogs(throwable: Throwable?, context: Context?) = sendLogs(throwable)
}
