/*
 * Reads and writes FeedbackEntity rows with Room's statement helpers. The inserter binds all
 * eleven columns, the delete adapter removes a row by rowId, and setFeedId and getFeedId store and
 * read the server's feed id for a row. getFeedbackByRowId loads one full row through read. Each
 * write runs in its own transaction that rolls back if the statement throws, and each query or
 * shared statement is released in a finally block.
 */
package app.feedback

import android.database.Cursor
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import com.zoho.zennonix.core.ZennonixDB_Impl

/** The SDK's FeedbackEntity DAO; the database lambdas run the insert and the delete statement in their own transactions. */
class FeedbackDao(@JvmField val database: ZennonixDB_Impl) {

    /**
     * nullif(?, 0) turns a rowId of 0 into NULL, so a new entity with rowId 0 gets its row id from
     * SQLite; OR ABORT fails the insert on a conflict such as an existing rowId. Bind indexes 1 to
     * 11 follow the column list order.
     */
    @JvmField
    val feedbackInserter = object : EntityInsertionAdapter<FeedbackEntity>(database) {
        override fun createQuery() =
            "INSERT OR ABORT INTO `FeedbackEntity` (`rowId`,`id`,`retryCount`,`syncStatus`,`sessionId`,`createdTime`,`message`,`feedInfo`,`guestInfo`,`deviceRowId`,`userRowId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: FeedbackEntity) {
            statement.bindLong(1, entity.rowId.toLong())
            statement.bindLong(2, entity.id.toLong())
            statement.bindLong(3, entity.retryCount.toLong())
            statement.bindLong(4, entity.syncStatus.toLong())
            statement.bindString(5, entity.sessionId)
            statement.bindLong(6, entity.createdTime)
            statement.bindString(7, entity.message)
            statement.bindString(8, entity.feedInfo)
            statement.bindString(9, entity.guestInfo)
            statement.bindLong(10, entity.deviceRowId.toLong())
            statement.bindLong(11, entity.userRowId.toLong())
        }
    }

    /**
     * Matches on rowId alone, so the other fields of the entity passed in do not affect which row
     * is removed.
     */
    private val deleteAdapter = object : EntityDeletionOrUpdateAdapter<FeedbackEntity>(database) {
        override fun createQuery() = "DELETE FROM `FeedbackEntity` WHERE `rowId` = ?"

        override fun bind(statement: SupportSQLiteStatement, entity: FeedbackEntity) {
            statement.bindLong(1, entity.rowId.toLong())
        }
    }

    @JvmField
    val deleteStatement = object : SharedSQLiteStatement(database) {
        override fun createQuery() = "DELETE FROM FeedbackEntity WHERE rowId = ?"
    }

    /**
     * If handle throws, setTransactionSuccessful is skipped and endTransaction rolls the delete
     * back; a rowId with no row deletes nothing.
     */
    fun deleteFeedback(feedback: FeedbackEntity) {
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            deleteAdapter.handle(feedback)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    @JvmField
    val feedIdStatement = object : SharedSQLiteStatement(database) {
        override fun createQuery() = "UPDATE FeedbackEntity SET id = ? WHERE rowId = ?"
    }

    /** Keeps the feed id the server gave rowId's feedback, so that a retry does not post it again. */
    fun setFeedId(rowId: Int, feedId: Long) {
        database.assertNotSuspendingTransaction()
        // Acquired before the transaction and released after it ends, in the finally block, so the
        // shared statement goes back for reuse even when the update throws.
        val statement = feedIdStatement.acquire()
        statement.bindLong(1, feedId)
        statement.bindLong(2, rowId.toLong())
        database.beginTransaction()
        try {
            statement.executeUpdateDelete()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
            feedIdStatement.release(statement)
        }
    }

    /** The feed id kept for rowId, 0 while its feedback is not posted. */
    fun getFeedId(rowId: Int): Long {
        // The result is 0 both when the row's id is 0 and when no row has this rowId, for example
        // rowId 7 after it was deleted.
        val query = RoomSQLiteQuery.acquire("SELECT id FROM FeedbackEntity WHERE rowId = ?", 1)
        query.bindLong(1, rowId.toLong())
        database.assertNotSuspendingTransaction()
        val cursor = database.query(query, null)
        try {
            // Column 0 is id, the only column selected.
            return if (cursor.moveToFirst()) cursor.getLong(0) else 0L
        } finally {
            cursor.close()
            query.release()
        }
    }

    /**
     * Returns null when no row has this rowId; otherwise read maps the first row.
     */
    fun getFeedbackByRowId(rowId: Int): FeedbackEntity? {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM FeedbackEntity WHERE rowId = ?", 1)
        query.bindLong(1, rowId.toLong())
        database.assertNotSuspendingTransaction()
        val cursor = database.query(query, null)
        try {
            return if (cursor.moveToFirst()) read(cursor) else null
        } finally {
            cursor.close()
            query.release()
        }
    }

    private fun read(cursor: Cursor): FeedbackEntity {
        // Columns are found by name, so read does not depend on the column order of SELECT *; a
        // missing column throws IllegalArgumentException.
        fun column(name: String) = cursor.getColumnIndexOrThrow(name)
        // id and retryCount go through the constructor, and the other columns are set on the
        // entity afterwards.
        val entity = FeedbackEntity(cursor.getInt(column("id")), cursor.getInt(column("retryCount")))
        entity.rowId = cursor.getInt(column("rowId"))
        entity.syncStatus = cursor.getInt(column("syncStatus"))
        entity.sessionId = cursor.getString(column("sessionId"))
        entity.createdTime = cursor.getLong(column("createdTime"))
        entity.message = cursor.getString(column("message"))
        entity.feedInfo = cursor.getString(column("feedInfo"))
        entity.guestInfo = cursor.getString(column("guestInfo"))
        entity.deviceRowId = cursor.getInt(column("deviceRowId"))
        entity.userRowId = cursor.getInt(column("userRowId"))
        return entity
    }
}
