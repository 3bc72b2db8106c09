/*
 * Reads and writes the SectionCount table, where each row keeps a user, a section key and a count
 * stored as text. Whole-row writes go through Room's insert and update adapters. Count changes run
 * SQL that casts the text to an integer, so callers can step a count without reading it first.
 * replaceAllSections runs the delete and the bulk insert inside one transaction.
 */
package sectioncount

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import com.zoho.mail.task.core.database.queryRows
import sections.SectionModel

class SectionCountDaoImpl(private val database: RoomDatabase) : SectionCountDao {
    private val insertAdapter = object : EntityInsertionAdapter<SectionModel>(database) {
        override fun createQuery() = "INSERT OR REPLACE INTO `SectionCount` (`userId`,`key`,`count`) VALUES (?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: SectionModel) {
            statement.bindString(1, entity.userId)
            statement.bindString(2, entity.key)
            statement.bindString(3, entity.count)
        }
    }

    private val updateAdapter = object : EntityDeletionOrUpdateAdapter<SectionModel>(database) {
        // The count is bound first because it is the SET value; userId and key then fill the WHERE
        // clause in that order.
        override fun createQuery() = "UPDATE `SectionCount` SET `count` = ? WHERE `userId` = ? AND `key` = ?"

        override fun bind(statement: SupportSQLiteStatement, entity: SectionModel) {
            statement.bindString(1, entity.count)
            statement.bindString(2, entity.userId)
            statement.bindString(3, entity.key)
        }
    }

    private val deleteAll = object : SharedSQLiteStatement(database) {
        override fun createQuery() = "DELETE FROM `SectionCount`"
    }

    override fun insertAllSectionCount(sections: List<SectionModel>) = database.runInTransaction { insertAdapter.insert(sections) }

    override fun insertSectionCount(section: SectionModel) = insertAdapter.insert(section)

    override fun updateSection(section: SectionModel) {
        updateAdapter.handle(section)
    }

    override fun deleteAllSectionData() {
        // The shared statement is reused across calls, so it is released even when the delete
        // throws.
        val statement = deleteAll.acquire()
        try {
            statement.executeUpdateDelete()
        } finally {
            deleteAll.release(statement)
        }
    }

    /**
     * Matches on key alone, across every userId, and takes the first row; no row, or text that is
     * not a number, gives 0, so "12" gives 12 and "abc" gives 0.
     */
    override fun getSectionCount(key: String): Int =
        database.queryRows("SELECT `count` FROM `SectionCount` WHERE `key` = ?", arrayOf(key)) { it.getString(0) }
            .firstOrNull()?.toIntOrNull() ?: 0

    // A count that is not a number counts as 0, and it never drops below 0.
    override fun decrementSectionCount(key: String) = database.compileStatement(
        "UPDATE `SectionCount` SET `count` = MAX(0, CAST(`count` AS INTEGER) - 1) WHERE `key` = ?"
    ).use {
        it.bindString(1, key)
        it.executeUpdateDelete()
        Unit
    }

    /**
     * Text that is not a number casts to 0, so "abc" plus 3 becomes 3. Unlike the decrement there
     * is no floor, so "2" plus -5 becomes -3.
     */
    override fun incrementSectionCount(key: String, increment: Int) = database.compileStatement(
        "UPDATE `SectionCount` SET `count` = CAST(`count` AS INTEGER) + ? WHERE `key` = ?"
    ).use {
        it.bindLong(1, increment.toLong())
        it.bindString(2, key)
        it.executeUpdateDelete()
        Unit
    }

    /**
     * insertAllSectionCount opens its own transaction, which nests inside this one, so no reader
     * sees the table empty between the delete and the insert.
     */
    override fun replaceAllSections(sections: List<SectionModel>) = database.runInTransaction {
        deleteAllSectionData()
        insertAllSectionCount(sections)
    }
}
