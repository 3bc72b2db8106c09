/*
 * Returns the non-fatal stats DAO's grouped non-fatal statistics for the given database.
 */
package app.zennonix.crash

import com.zoho.zennonix.core.ZennonixDB

internal class NonFatalGroupQuery {
    suspend fun run(db: ZennonixDB) =
        db.nonFatalStatsDao().groupNonFatalStats()
}
