/*
 * Fetches a crash record by the group's device, user and first-attempt timestamp, with row id 0.
 */
package app.zennonix.crash

import com.zoho.zennonix.core.ZennonixDB

internal class CrashStatsDelete(
    private val params: StatsGroup
) {
    suspend fun run(db: ZennonixDB) =
        db.crashStatsDao().getRecord(params.deviceRowId, params.userRowId, 0, params.firstAttemptTimestamp)
}
