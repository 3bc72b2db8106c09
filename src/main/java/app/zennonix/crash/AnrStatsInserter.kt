/*
 * Database action that inserts one ANR entry through the ANR stats DAO and returns its row id as
 * Int.
 */
package app.zennonix.crash

import com.zoho.zennonix.core.ZennonixDB

internal class AnrStatsInserter(private val stats: AnrStats) :
    suspend (ZennonixDB) -> Int? {
    override suspend fun invoke(zennonixDB: ZennonixDB): Int {
        return zennonixDB.anrStatsDao().insertANRStats(stats).toInt()
    }
}
