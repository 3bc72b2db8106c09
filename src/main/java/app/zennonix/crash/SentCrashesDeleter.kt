package app.zennonix.crash

import com.zoho.zennonix.core.ZennonixDB

/**
 * Database action that saves the attempt figures of the given crash rows.
 */
internal class SentCrashesDeleter(val ids: List<CrashRecord>) :
    suspend (ZennonixDB) -> Unit {
    override suspend fun invoke(zennonixDB: ZennonixDB) {
        zennonixDB.crashStatsDao().updateStats(ids)
    }
}
