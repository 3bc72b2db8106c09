package app.zennonix.crash

import com.zoho.zennonix.core.ZennonixDB

/**
 * Database action that saves the attempt figures of the given non-fatal rows.
 */
internal class NonFatalDeleter(private val ids: List<NonFatalRecord>) :
    suspend (ZennonixDB) -> Unit {

    override suspend fun invoke(zennonixDB: ZennonixDB) {
        zennonixDB.nonFatalStatsDao().updateStats(ids)
    }
}
