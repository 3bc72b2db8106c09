/*
 * Applies a non-fatal upload response to the database. On success, the sent rows are deleted.
 * Otherwise the DAO records the failed sync and a debug message is logged. A failure with status
 * code 3 then runs NonFatalSyncSuspend on the same rows, using the manager's database.
 */
package app.zennonix.crash

import android.util.Log
import app.api2.ZennonixApiResponse
import app.zennonix.util.AppUtils
import app.zennonix.util.isDebugEnabled
import com.zoho.zennonix.core.ZennonixDB

internal class NonFatalSyncHandler(
    private val response: ZennonixApiResponse,
    private val rows: java.util.ArrayList<Int>,
    private val handler: CrashSyncManager
) : suspend (ZennonixDB) -> Unit {

    override suspend fun invoke(zennonixDB: ZennonixDB) {
        if (response.success) {
            zennonixDB.nonFatalStatsDao().deleteSentNonFatalStats(rows)
            if (isDebugEnabled()) {
                Log.d("Zennonix Debug", "ZennonixCrashTracker - Sent Non fatal have been cleared.", null)
            }
        } else {
            // The failed sync is marked first, so the follow-up below sees the updated rows.
            zennonixDB.nonFatalStatsDao().failedToSyncNonFatalStats(rows)
            val message = "ZennonixCrashTracker - Sync failed counter called. Non fatal process rows: $rows"
            if (isDebugEnabled()) {
                Log.d("Zennonix Debug", message, null)
            }

            // Only status code 3 triggers a follow-up. It runs on handler.zennonixDB, not on the
            // database passed to invoke.
            when (response.statusCode) {
                3 -> {
                    AppUtils.runWithDatabase(
                        handler.zennonixDB,
                        NonFatalSyncSuspend(rows, handler)
                    )
                }
            }
        }
    }
}
