/*
 * Resets the attempt counts of the listed crash-stats rows through the DAO, using the tracker's
 * last crash row id.
 */
package app.zennonix.crash

import android.util.Log
import app.zennonix.util.isDebugEnabled
import com.zoho.zennonix.core.ZennonixDB

internal class AttemptsResetter(
    private val attemptRows: ArrayList<Int>,
    private val tracker: CrashTracker
) {
    suspend fun reset(db: ZennonixDB): CrashStatsDao {
        val daoE = db.crashStatsDao()
        val resetTo = tracker.lastCrashRowId.get()
        daoE.resetAttempts(attemptRows, resetTo)
        val msg = "ZennonixCrashTracker - Reset attempts for rows: $attemptRows"
        if (isDebugEnabled()) Log.d("Zennonix Debug", msg)
        // The DAO is returned so the caller can keep querying it.
        return daoE
    }
}
