package app.zennonix.crash

import com.zoho.zennonix.core.ZennonixDB

internal class CrashCountQuery {
    /**
     * Suspends on the count query from db.crashStatsDao(); no filtering happens here.
     */
    suspend fun count(db: ZennonixDB): Int = db.crashStatsDao().count()
}
