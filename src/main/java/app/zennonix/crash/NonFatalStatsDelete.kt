/*
 * Fetches a non-fatal record by the group's device, user and first-attempt timestamp, with row id
 * 0.
 */
package app.zennonix.crash

import com.zoho.zennonix.core.ZennonixDB

internal class NonFatalStatsDelete(
    private val params: StatsGroup
) {
    suspend fun run(db: ZennonixDB) =
        db.nonFatalStatsDao().getRecord(params.deviceRowId, params.userRowId, 0, params.firstAttemptTimestamp)
}
