package app.zennonix.crash

import com.zoho.zennonix.core.ZennonixDB

/**
 * Returns the crash stats stored under the given row ids.
 */
internal class CrashStatsLoader(private val ids: java.util.ArrayList<Int?>) :
    suspend (ZennonixDB) -> List<CrashStats> {

    override suspend fun invoke(zennonixDB: ZennonixDB): List<CrashStats> {
        return zennonixDB.e().getStatsFromRowIds(ids)
    }
}
