/*
 * Implements the group store on a RoomDatabase with hand-written SQL over the Groups table. Writes
 * pass one insert adapter and a shared delete-all statement together to replaceAll. Every read
 * goes through select. The LiveData and Flow reads are keyed on the Groups table, so Room runs the
 * query again after each change to it.
 */
package groups

import androidx.lifecycle.LiveData
import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import com.zoho.mail.task.core.database.bindText
import com.zoho.mail.task.core.database.queryRows
import com.zoho.mail.task.core.database.replaceAll
import com.zoho.mail.task.features.datasync.data.Group
import kotlinx.coroutines.flow.Flow
import java.util.concurrent.Callable

class GroupDaoImpl(private val database: RoomDatabase) : GroupDao {
    private val insertAdapter = object : EntityInsertionAdapter<Group>(database) {
        // INSERT OR REPLACE overwrites a row whose key collides. nullif(?, 0) stores a groupId of
        // 0 as NULL rather than 0.
        override fun createQuery() =
            "INSERT OR REPLACE INTO `Groups` (`groupId`,`id`,`owner`,`ucount`,`ladt`,`moderatorZuids`,`name`,`ownerZuid`,`disabled`,`hidden`,`isfav`,`users`,`groupCount`,`type`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: Group) {
            statement.bindLong(1, entity.groupId)
            statement.bindLong(2, entity.id.toLong())
            statement.bindText(3, entity.owner)
            statement.bindLong(4, entity.ucount.toLong())
            statement.bindText(5, entity.ladt)
            statement.bindText(6, entity.moderatorZuids)
            statement.bindText(7, entity.name)
            statement.bindText(8, entity.ownerZuid)
            // SQLite has no boolean type, so the three flags are bound as 1 or 0. select turns any
            // nonzero value back into true.
            statement.bindLong(9, if (entity.disabled) 1 else 0)
            statement.bindLong(10, if (entity.hidden) 1 else 0)
            statement.bindLong(11, if (entity.isfav) 1 else 0)
            statement.bindText(12, entity.users)
            statement.bindText(13, entity.groupCount)
            statement.bindLong(14, entity.type.toLong())
        }
    }

    private val deleteAll = object : SharedSQLiteStatement(database) {
        override fun createQuery() = "DELETE FROM `Groups`"
    }

    override fun insertAllGroups(groups: List<Group>) =
        database.replaceAll(deleteAll) { insertAdapter.insert(groups) }

    override fun getAllGroups(): LiveData<List<Group>> =
        database.invalidationTracker.createLiveData(arrayOf("Groups"), false, Callable { select("SELECT * FROM `Groups`") })

    override fun getAllGroupsFlow(): Flow<List<Group>> =
        CoroutinesRoom.createFlow(database, false, arrayOf("Groups"), Callable { select("SELECT * FROM `Groups`") })

    override fun getGroupFromDB(name: String): LiveData<List<Group>> =
        database.invalidationTracker.createLiveData(arrayOf("Groups"), false, Callable {
            // Matches substrings: the name dev matches Dev team and devops, since SQLite's LIKE
            // ignores ASCII case. An empty name matches every group, and % or _ in the name act as
            // wildcards.
            select("SELECT * FROM `Groups` WHERE `name` LIKE '%' || ? || '%'", name)
        })

    /**
     * Reads columns by position in the INSERT's column order, so it depends on SELECT * returning
     * them in that order. Null text becomes an empty string, except groupCount, which stays
     * nullable.
     */
    private fun select(sql: String, vararg args: String): List<Group> = database.queryRows(sql, arrayOf(*args)) {
        Group(
            it.getLong(0), it.getInt(1), it.getString(2) ?: "", it.getInt(3), it.getString(4) ?: "",
            it.getString(5) ?: "", it.getString(6) ?: "", it.getString(7) ?: "", it.getInt(8) != 0,
            it.getInt(9) != 0, it.getInt(10) != 0, it.getString(11) ?: "", it.getString(12), it.getInt(13)
        )
    }
}
