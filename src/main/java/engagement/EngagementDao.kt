package engagement

import androidx.sqlite.db.SimpleSQLiteQuery
import com.zoho.zennonix.core.ZennonixDB_Impl

/** The SDK's EngagementEntity DAO: the queued events of each app row, as JSON, until the engagement sync sends them. */
class EngagementDao(@JvmField val database: ZennonixDB_Impl) {

    fun insert(appId: Int, event: String, createdTime: Long): Long {
        val statement = database.compileStatement("INSERT INTO `EngagementEntity` (`appId`,`event`,`createdTime`) VALUES (?,?,?)")
        statement.bindLong(1, appId.toLong())
        statement.bindString(2, event)
        statement.bindLong(3, createdTime)
        return statement.use { it.executeInsert() }
    }

    fun loadEvents(appId: Int): List<String> {
        val events = ArrayList<String>()
        database.query(SimpleSQLiteQuery("SELECT `event` FROM `EngagementEntity` WHERE `appId` = ? ORDER BY `rowId`", arrayOf<Any?>(appId))).use {
            while (it.moveToNext()) events.add(it.getString(0))
        }
        return events
    }

    // Deletes the events of appId queued up to time.
    fun deleteUpTo(appId: Int, time: Long): Int {
        val statement = database.compileStatement("DELETE FROM `EngagementEntity` WHERE `appId` = ? AND `createdTime` <= ?")
        statement.bindLong(1, appId.toLong())
        statement.bindLong(2, time)
        return statement.use { it.executeUpdateDelete() }
    }
}
