/*
 * Database action that loads the non-fatal records for the given row ids through the non-fatal
 * stats DAO.
 */
package app.zennonix.crash

import com.zoho.zennonix.core.ZennonixDB

internal class NonFatalStatsLoader(private val ids: java.util.ArrayList<Int>) :
    suspend (ZennonixDB) -> List<NonFatalRecord> {
    override suspend fun invoke(zennonixDB: ZennonixDB): List<NonFatalRecord> {
        return zennonixDB.nonFatalStatsDao().getNonFatalStatsFromRowIds(ids)
    }

}
