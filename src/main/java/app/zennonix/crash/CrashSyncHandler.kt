/*
 * Applies a crash upload response to the database. On success, the sent rows are deleted.
 * Otherwise the DAO records the failed sync for those rows. A failure with status code 3 also runs
 * LaunchFullCreationSuspend on the same rows, using the manager's database.
 */
package app.zennonix.crash

import android.util.Log
import app.api2.ZennonixApiResponse
import app.zennonix.util.AppUtils
import app.zennonix.util.isDebugEnabled
import com.zoho.zennonix.core.ZennonixDB

internal class CrashSyncHandler(
    private val response: ZennonixApiResponse,
    private val rows: java.util.ArrayList<Int>,
    private val handler: CrashSyncManager
) : suspend (ZennonixDB) -> Unit {

    override suspend fun invoke(zennonixDB: ZennonixDB) {
        if (response.success) {
            zennonixDB.crashStatsDao().deleteSentCrashStats(rows)

            if (isDebugEnabled()) {
                Log.d("Zennonix Debug", "ZennonixCrashTracker - Sent crashes have been cleared.", null)
            }
        } else {
            // The failed sync is marked before any follow-up that depends on the status code.
            zennonixDB.crashStatsDao().failedToSyncCrashStats(rows)

            when (response.statusCode) {
                // Any status code other than 3 leads to no action beyond the debug log below.
                3 -> {
                    AppUtils.runWithDatabase(
                        handler.zennonixDB,
                        LaunchFullCreationSuspend(rows, handler)
                    )
                }
            }

            val message = "ZennonixCrashTracker - Sync failed counter called. Crash process rows: $rows"
            if (isDebugEnabled()) {
                Log.d("Zennonix Debug", message, null)
            }
        }
    }
}
