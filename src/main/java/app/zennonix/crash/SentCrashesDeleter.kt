package app.zennonix.crash

import com.zoho.zennonix.core.ZennonixDB

/**
 * Database action that deletes crash stats for the given row ids.
 */
internal class SentCrashesDeleter(val ids: List<Int?>) :
    suspend (ZennonixDB) -> Unit {
    override suspend fun invoke(zennonixDB: ZennonixDB) {
        zennonixDB.e().deleteCrashStats(ids)
    }
}
