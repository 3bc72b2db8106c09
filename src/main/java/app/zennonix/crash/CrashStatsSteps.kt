package app.zennonix.crash

import android.util.Log
import app.device.CrashConfigStore
import app.zennonix.util.isDebugEnabled
import com.zoho.zennonix.core.ZennonixDB
import org.json.JSONObject

/**
 * Stores a report the crash module hands over and sends it when it may go now: a report from the
 * last session's pop-up (pushToDay) is sent at once even without tracking consent; a Flutter or JS
 * crash (errorType) is sent at once; an uncaught crash is only stored, for the next start's sync.
 */
internal fun sendCrashReportCoroutine(
    tracker: CrashTracker,
    crashInfo: JSONObject,
    errorType: Boolean,
    isNonFatal: Boolean,
    pushToDay: Boolean
): suspend () -> Unit = {
    CrashSyncer(tracker, crashInfo, pushToDay, pushToDay, !errorType).sync()
}

/** After a send: stamps the sent rows of the crash (1) or non-fatal (2) table with the send's start time. */
internal fun eventsUploadTask(type: Int, rowIds: ArrayList<Int>, startTime: Long): suspend (ZennonixDB) -> Unit = { db ->
    (if (type == 1) db.crashStatsDao() else db.nonFatalStatsDao()).setLastSyncTime(rowIds, startTime)
}

/** A crash send that never reached the server (status 3) does not count as an attempt. */
internal fun LaunchFullCreationSuspend(rows: ArrayList<Int>, handler: CrashSyncManager): suspend (ZennonixDB) -> CrashStatsDao =
    AttemptsResetter(rows, handler)::reset

/** A non-fatal send that never reached the server (status 3) does not count as an attempt. */
internal fun NonFatalSyncSuspend(rows: ArrayList<Int>, handler: CrashSyncManager) = NonFatalAttemptsResetter(rows, handler)

internal class NonFatalAttemptsResetter(
    private val attemptRows: ArrayList<Int>,
    private val tracker: CrashTracker
) : suspend (ZennonixDB) -> NonFatalStatsDao {
    override suspend fun invoke(db: ZennonixDB): NonFatalStatsDao {
        val dao = db.nonFatalStatsDao()
        dao.resetAttempts(attemptRows, tracker.lastNonFatalRowId.get())
        if (isDebugEnabled()) Log.d("Zennonix Debug", "ZennonixCrashTracker - Reset attempts for non fatal rows: $attemptRows")
        return dao
    }
}

/** Looks the device up again, for a crash stored before the device was known. */
internal suspend fun RefreshAppInfo(configStore: CrashConfigStore) {
    configStore.loadAppInfo()
}
