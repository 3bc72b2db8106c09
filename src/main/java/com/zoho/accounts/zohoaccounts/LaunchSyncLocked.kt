/*
 * Runs launchSync for a signed-in user whose token is valid. The given mutex serialises the work,
 * so callers sharing it cannot interleave the preference reads and resets. A stored per-zuid
 * attempt count decides whether sync runs at once or must first pass a version and timing gate.
 */
package com.zoho.accounts.zohoaccounts

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal suspend fun IAMOAuth2SDKImpl.launchSyncLocked(
    mutex: Mutex,
    zuid: String,
    iamToken: IAMToken,
    user: UserData
) {
    mutex.withLock {
        if (this.isUserSignedIn(zuid)) {
            if (this.isValidToken(iamToken)) {
                val isLaunchSyncNeeded = Util.isLaunchSyncNeeded(mContext, zuid)
                if (isLaunchSyncNeeded) {
                    // The int stored under the bare zuid key is the attempt count. Below 10, sync
                    // runs directly.
                    val count =
                        PreferenceHelper.getIntFromStoredPref(mContext, zuid)
                    val launchSyncStartTimeKey = zuid + "_launch_sync_start_time"
                    val launchSyncStartTime = PreferenceHelper.getLongFromStoredPref(mContext, launchSyncStartTimeKey)
                    if (count >= 10) {
                        var ssoKitVersion = PreferenceHelper.getFromStoredPref(mContext, "ssokit_version")
                        // Falls back to the per-user key when no global SSO kit version is stored.
                        if (ssoKitVersion == null) {
                            ssoKitVersion = PreferenceHelper.getFromStoredPref(mContext, zuid + "_ssokit_version")
                        }
                        val version = PreferenceHelper.getFromStoredPref(mContext, user.zuid + "_launch_sync_refresh")
                        // After 10 attempts, relaunch once for this SDK version, afterwards only when Util.isLaunchSyncRelaunch allows it
                        val isVersionUpdated = (ssoKitVersion !== null && ssoKitVersion == "6.4.6-beta9") || version == "6.4.6-beta9"
                        if (isVersionUpdated) {
                            // This version was already recorded, so sync is skipped unless the
                            // stored start time permits a relaunch.
                            if (!Util.isLaunchSyncRelaunch(launchSyncStartTime)) {
                                return@withLock
                            }
                        } else {
                            // This is the first time past the threshold for this version.
                            // Recording it sends later passes through the time-gated branch.
                            PreferenceHelper.setIntoStoredPref(mContext, user.zuid + "_launch_sync_refresh", "6.4.6-beta9")
                        }
                        // Clears the count and sets the start time to -1 before syncing, so the
                        // threshold starts over.
                        PreferenceHelper.setIntIntoStoredPref(mContext, zuid, 0)
                        PreferenceHelper.setLongIntoStoredPref(mContext, launchSyncStartTimeKey, -1L)
                        launchSync(mContext!!, iamToken, user)
                    } else {
                        launchSync(mContext!!, iamToken, user)
                    }
                }
            }
        }
    }
}
