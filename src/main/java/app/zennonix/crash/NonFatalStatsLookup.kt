/*
 * Fetches a non-fatal record by the group's device and user plus the row id and timestamp of the
 * record held in the shared reference.
 */
package app.zennonix.crash

import com.zoho.zennonix.core.ZennonixDB
import kotlin.jvm.internal.Ref

internal class NonFatalStatsLookup(
    private val statsRef: Ref.ObjectRef<NonFatalStatsRecord?>,
    private val params: StatsGroup
) {
    /**
     * When the reference is empty, returns null without touching the database.
     */
    suspend fun run(db: ZennonixDB): NonFatalStatsRecord? =
        statsRef.element?.let { stats ->
            db.nonFatalStatsDao().getRecord(params.deviceRowId, params.userRowId, stats.rowId, stats.timestamp)
        }
}
