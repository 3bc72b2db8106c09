package app.zennonix.crash

import com.zoho.zennonix.core.ZennonixDB

/**
 * Database action that deletes non-fatal stats for the given row ids.
 */
internal class NonFatalDeleter(private val ids: List<Int?>) :
    suspend (ZennonixDB) -> Unit {

    override suspend fun invoke(zennonixDB: ZennonixDB) {
        zennonixDB.j().deleteNonFatalStats(ids)
    }
}
