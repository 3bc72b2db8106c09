/*
 * Returns the crash stats DAO's grouped crash statistics for the given database.
 */
package app.zennonix.crash

import com.zoho.zennonix.core.ZennonixDB

internal class CrashGroupQuery {
    suspend fun run(db: ZennonixDB) =
        db.crashStatsDao().groupCrashStats()
}
