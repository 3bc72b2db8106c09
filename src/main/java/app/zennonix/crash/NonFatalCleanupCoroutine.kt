/*
 * Prunes stored non-fatal statistics with three DAO deletions and returns that same DAO, so the
 * caller can keep using it.
 */
package app.zennonix.crash

import android.util.Log
import app.zennonix.util.ZennonixUtils
import com.zoho.zennonix.core.ZennonixDB
import java.util.Calendar

internal class NonFatalCleanupCoroutine(
    private val owner: CrashTracker,
    private val cutoff: Calendar
) {
    suspend fun run(db: ZennonixDB): NonFatalStatsDao =
        db.nonFatalStatsDao().also { dao ->
            dao.deleteStatsExceedingLimit(owner.maxSyncRetries)
            // Retry-count pruning runs first, then pruning by send time against the caller's
            // cutoff, then the DAO's own stale rule.
            dao.deleteStatsSentEarlierThanOneWeek(cutoff.timeInMillis)
            dao.deleteStaleStats()
            // Logs only in debuggable builds.
            if (ZennonixUtils.isDebuggable) Log.d(
                "Zennonix Debug",
                "ZennonixCrashTracker - Removed the old non fatal that are either greater than ${owner.maxSyncRetries} or older than 7 days.",
                null
            )
        }
}
