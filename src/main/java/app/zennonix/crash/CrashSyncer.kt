/*
 * Records one crash and may upload it right away. The crash JSON is first stored in the tracker's
 * preferences. If tracking, version and error-tracking checks pass, it is inserted as a
 * CrashStatsRecord on the IO dispatcher. Only when that insert yields a row does sync send a
 * single-record request and pass the response to CrashSyncHandler on the database. The tracker
 * supplies the preferences, the database, and the device and user ids.
 */
package app.zennonix.crash

import android.util.Log
import app.api2.ZennonixApiResponse
import app.zennonix.util.AppUtils
import app.zennonix.util.ZennonixModule
import app.zennonix.util.isDebugEnabled
import app.zennonix.util.isErrorTrackingEnabled
import app.zennonix.util.isVersionArchived
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * attemptSync lets a crash be stored even when device tracking is off, and it forces the network
 * id to -1. timedSync and offline only decide whether the stored row is uploaded in this call.
 */
internal class CrashSyncer(
    private val tracker: CrashTracker,
    private val statJson: JSONObject,
    private val attemptSync: Boolean,
    private val timedSync: Boolean,
    private val offline: Boolean,
) {

    suspend fun sync() {
        // Every failed check and failed lookup makes collectStats return null, so nothing is sent.
        val stats = withContext(Dispatchers.IO) { collectStats() } ?: return
        // Uploads when timedSync is set or when online. An offline call without timedSync stops
        // after the insert.
        if (timedSync || !offline) {
            if (isDebugEnabled()) Log.d("Zennonix Debug", "ZennonixCrashTracker - Enter Attempt Sync or Timed Sync")
            // The request carries exactly one row id and one stats object, which matches the count
            // argument of 1.
            val attemptIds = arrayListOf(stats.rowId)
            val statsArray = JSONArray().apply { put(JSONObject(stats.statJson)) }
            val response: ZennonixApiResponse = withContext(Dispatchers.IO) {
                MakeRequestCoroutine(offline, tracker, stats.appInfoId, stats.networkId, 1, attemptIds, statsArray).invoke()
            }
            // The same id list goes to CrashSyncHandler, so the response is applied to the row
            // just inserted.
            AppUtils.runWithDatabase(tracker.zennonixDB, CrashSyncHandler(response, attemptIds, tracker))
        }
    }

    /**
     * Returns the inserted record with its rowId set, or null on every other path.
     */
    private suspend fun collectStats(): CrashStatsRecord? {
        val versionCode = statJson.toString()
        if (isDebugEnabled()) Log.d("Zennonix Debug", "ZennonixCrashTracker - Last crash has been stored.")
        val preferences = tracker.preferences
        // Saved before any checks, so the last crash JSON is kept even when tracking is disabled.
        preferences.edit().putString("lastCrashInfo", versionCode).apply()
        val trackingState = tracker.deviceTrackingState
        // Three nested gates: tracking enabled or attemptSync, version not archived, and error
        // tracking enabled.
        if (trackingState.isTrackingEnabled() || attemptSync) {
            if (isVersionArchived().not()) {
                if (isErrorTrackingEnabled()) {
                    tracker.markLastCrashTracked()
                    val configStore = tracker.deviceManager
                    var appInfoId = configStore.currentId
                    // -1 means no current id. It falls back to loadAppInfo. If that returns null,
                    // a refresh is launched and the load is tried once more. A second null returns
                    // null without inserting anything.
                    if (appInfoId == -1) {
                        val appInfo = configStore.loadAppInfo()
                        if (appInfo != null) {
                            appInfoId = appInfo.id
                        } else {
                            // The launched refresh is not awaited, so the second loadAppInfo finds
                            // the app info only if it is already available.
                            CoroutineScope(configStore.context).launch { RefreshAppInfo(configStore) }
                            configStore.loadAppInfo()?.id.also {
                                if (it == null) return null
                                appInfoId = it
                            }
                        }
                    }
                    var networkId = tracker.userManager.currentId.get()
                    if (networkId == -1) {
                        // Falls back to the loaded user's count, or -1 when there is no current
                        // user.
                        networkId = tracker.userManager.loadCurrent()?.count ?: -1
                    }
                    val trackingMode = tracker.deviceTrackingState.getTrackingState()
                    // No network id for an attempted sync or for tracking modes 4 and 6
                    if (attemptSync || trackingMode == 4 || trackingMode == 6) networkId = -1
                    val dbStats = CrashStatsRecord(appInfoId, networkId).apply {
                        statJson = this@CrashSyncer.statJson.toString()
                        sessionStartTime = ZennonixModule.sessionStartTime
                        val versionCode = "ZennonixCrashTracker - CrashStats: ${this.statJson}"
                        if (isDebugEnabled()) Log.d("Zennonix Debug", versionCode)
                    }
                    // A null result from runWithDatabase makes this method return null, so no
                    // upload follows.
                    val rowId = AppUtils.runWithDatabase(tracker.zennonixDB) { db ->
                        db.crashStatsDao().insertStats(dbStats).toInt()
                    }
                    return if (rowId != null) {
                        "ZennonixCrashTracker - The crash stats have been inserted into the database. Row ID: $rowId"
                            .also { if (isDebugEnabled()) Log.d("Zennonix Debug", it) }
                        dbStats.also { it.rowId = rowId }
                    } else null
                } else {
                    if (isDebugEnabled()) Log.d(
                        "Zennonix Debug",
                        "ZennonixCrashTracker - The Crash Tracker has been disabled or app version was archived."
                    )
                    var s =
                        "ZennonixCrashTracker - Zennonix Crash Tracker: ${trackingState.isTrackingEnabled()}, Version Archived: ${isVersionArchived()}, Error Tracking Status: ${
                            isErrorTrackingEnabled()
                        }"
                    if (isDebugEnabled()) Log.d("Zennonix Debug", s)
                }
            } else {
                if (isDebugEnabled()) Log.d(
                    "Zennonix Debug",
                    "ZennonixCrashTracker - The Crash Tracker has been disabled or app version was archived."
                )
                var s =
                    "ZennonixCrashTracker - Zennonix Crash Tracker: ${trackingState.isTrackingEnabled()}, Version Archived: ${isVersionArchived()}, Error Tracking Status: ${
                        isErrorTrackingEnabled()
                    }"
                if (isDebugEnabled()) Log.d("Zennonix Debug", s)
            }
        } else {
            if (isDebugEnabled()) Log.d(
                "Zennonix Debug",
                "ZennonixCrashTracker - The Crash Tracker has been disabled or app version was archived."
            )
            val s =
                "ZennonixCrashTracker - Zennonix Crash Tracker: ${trackingState.isTrackingEnabled()}, Version Archived: ${isVersionArchived()}, Error Tracking Status: ${
                    isErrorTrackingEnabled()
                }"
            if (isDebugEnabled()) Log.d("Zennonix Debug", s)
        }
        // Reached only when a gate fails. It clears isLastCrashTracked before returning null.
        preferences.edit().putBoolean("isLastCrashTracked", (false)).apply()
        return null
    }
}
