/*
 * Database action that loads the crash records for the given row ids through the crash stats DAO.
 */
package app.zennonix.crash

import com.zoho.zennonix.core.ZennonixDB

internal class CrashStatsLoader(private val ids: java.util.ArrayList<Int>) :
    suspend (ZennonixDB) -> List<CrashRecord> {

    override suspend fun invoke(zennonixDB: ZennonixDB): List<CrashRecord> {
        return zennonixDB.crashStatsDao().getStatsFromRowIds(ids)
    }
}
