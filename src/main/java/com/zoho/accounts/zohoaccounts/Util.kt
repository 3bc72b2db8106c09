/*
 * Static helpers called from Java. They map server error strings and exceptions to IAMErrorCodes,
 * build login headers, and check the thread, package and signature. They also keep the launch sync
 * bookkeeping in stored preferences per zuid. A launch sync is needed when the stored SDK or app
 * version for a zuid differs from the current one. A run counts as a relaunch after a day, or when
 * no start time is known.
 */
package com.zoho.accounts.zohoaccounts

import android.content.Context
import android.content.pm.PackageManager
import android.os.Looper
import javax.net.ssl.SSLException

/** Helpers of the SDK: error codes, request headers, threads and the launch-sync bookkeeping. */
internal object Util {
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private const val LAUNCH_SYNC_RELAUNCH_INTERVAL = 24 * 60 * 60 * 1000L

    @JvmStatic
    fun getErrorCode(error: String?): IAMErrorCodes =
        IAMErrorCodes.values().firstOrNull { it.name == error } ?: IAMErrorCodes.general_error.apply { trace = Throwable(error) }

    @JvmStatic
    fun getErrorCode(exception: Exception): IAMErrorCodes =
        (if (exception is SSLException) IAMErrorCodes.SSL_ERROR else IAMErrorCodes.NETWORK_ERROR).apply { trace = exception }

    @JvmStatic
    fun getNoUserErrorCode(message: String): IAMErrorCodes = IAMErrorCodes.no_user.apply { trace = Throwable(message) }

    @JvmStatic
    fun getLoginHeaderParam(context: Context, isSSO: Boolean): HashMap<String, String> {
        val headers = HashMap<String, String>()
        DeviceIDHelper.getDeviceId(context)?.let { headers["X-Device-Id"] = it }
        if (isSSO) headers["X-Client-Id"] = IAMConfig.getInstance().cid
        return headers
    }

    @JvmStatic
    fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

    @JvmStatic
    fun isOneAuth(context: Context?): Boolean = context?.packageName == IAMConfig.getInstance().getSsoPackageName(true)

    @JvmStatic
    fun isSameAppSignatures(context: Context): Boolean = context.packageManager.checkSignatures(
        context.packageName, IAMConfig.getInstance().getSsoPackageName(true)
    ) == PackageManager.SIGNATURE_MATCH

    @JvmStatic
    fun removeCurrentUser(zohoUser: ZohoUser, context: Context) {
        val sdk = IAMOAuth2SDKImpl.getInstance(context)
        if (sdk.currentUser?.zuid == zohoUser.user.ZUID) sdk.currentUser = null
    }

    @JvmStatic
    fun getAppVersion(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    @JvmStatic
    fun isLaunchSyncNeeded(context: Context?, zuid: String): Boolean =
        PreferenceHelper.getFromStoredPref(context, zuid + "_ssokit_version") != "6.4.6-beta9" ||
            PreferenceHelper.getFromStoredPref(context, zuid + "_app_version") != getAppVersion(context!!)

    @JvmStatic
    fun isLaunchSyncRelaunch(launchSyncStartTime: Long): Boolean =
        launchSyncStartTime == -1L || System.currentTimeMillis() - launchSyncStartTime >= LAUNCH_SYNC_RELAUNCH_INTERVAL

    @JvmStatic
    fun updateLaunchSyncCount(context: Context, iamToken: IAMToken, count: Int) {
        // Falls back to the current user's zuid and returns without storing anything when neither
        // zuid is known.
        val zuid = iamToken.zuid ?: IAMOAuth2SDKImpl.getInstance(context).currentUser?.zuid ?: return
        PreferenceHelper.setIntIntoStoredPref(context, zuid, count)
        // The count is stored under the bare zuid key. A start time is written only for a positive
        // count, so a zero count leaves the earlier start time in place.
        if (count > 0) PreferenceHelper.setLongIntoStoredPref(context, zuid + "_launch_sync_start_time", System.currentTimeMillis())
    }
}
