/*
 * Records one ANR: it checks tracking, resolves the app and user ids, builds an AnrStats with the
 * ANR JSON and session start time, and inserts it with AnrStatsInserter through
 * AppUtils.runWithDatabase. It returns the stored entry, or null if tracking is off, no app id is
 * found or the insert yields null.
 */
package app.zennonix.crash

import android.util.Log
import app.zennonix.util.AppUtils
import app.zennonix.util.ZennonixModule
import app.zennonix.util.isDebugEnabled
import app.zennonix.util.isErrorTrackingEnabled
import app.zennonix.util.isVersionArchived
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

internal class AnrStatsRecorder(
    private val tracker: CrashTracker,
    private val startTime: Long,
    private val anrJson: JSONObject
) : suspend (CoroutineScope) -> AnrStats? {

    override suspend fun invoke(scope: CoroutineScope): AnrStats? {
        var appId: Int

        val deviceTrackingState = tracker.deviceTrackingState
        // All three checks must pass; otherwise nothing is stored and null is returned after the
        // debug logging.
        if (deviceTrackingState.isTrackingEnabled() && !isVersionArchived() && isErrorTrackingEnabled()) {
            appId = tracker.deviceManager.getStoredAppId()
            // -1 means no app id is stored yet, so the app info is loaded; if it has no id,
            // recording ends with null.
            if (appId == -1) {
                appId = tracker.deviceManager.loadAppInfo()?.id?: return null
            }
        } else {
            if (isDebugEnabled()) {
                Log.d("Zennonix Debug", "ZennonixCrashTracker - The ANR Tracker has been disabled or app version was archived.", null)
            }
            val detailMessage = "ZennonixCrashTracker - Zennonix Crash Tracker: ${ deviceTrackingState.isTrackingEnabled()}, Version Archived: ${isVersionArchived()}, Error Tracking Status: ${isErrorTrackingEnabled() }"
            if (isDebugEnabled()) {
                Log.d("Zennonix Debug", detailMessage, null)
            }
            return null
        }

        var userStatsId = tracker.userManager.currentId.get()
        // -1 means no cached user id, so the latest loaded entry's count is used, with -1 as the
        // fallback.
        if (userStatsId == -1) {
            val latest = tracker.userManager.loadCurrent()
            userStatsId = latest?.count ?: -1
        }

        val networkType = deviceTrackingState.getTrackingState()
        // For tracking states 4 and 6, the user id is reset to -1, so the entry is stored without
        // one.
        if (networkType == 4 || networkType == 6) {
            userStatsId = -1
        }

        // Build the ANR entry and insert it into the database
        val stats = AnrStats(appId, userStatsId, startTime)
        stats.anrJson = anrJson.toString()
        stats.sessionStartTime = ZennonixModule.sessionStartTime

        val newRowId = AppUtils.runWithDatabase(
            tracker.zennonixDB,
            AnrStatsInserter(stats = stats)
        ) ?: return null


        val message = "ZennonixCrashTracker - The ANR stats have been inserted into the database. Row ID: $newRowId"
        if (isDebugEnabled()) {
            Log.d("Zennonix Debug", message, null)
        }

        // The row id is set only after a successful insert, so callers get the id that was stored.
        stats.rowId = newRowId
        return stats
    }
}
