/*
 * Stores and reads the attachment rows of feedback entries in the AttachmentEntity table through
 * Room's statement and query helpers on the given database. The insert and update adapters share
 * bindColumns for parameters 2 to 7, so the column order in both SQL strings must stay in step
 * with it. Each delete method binds an id to a shared statement, runs it inside a transaction and
 * releases it afterwards. getAttachments maps each row of one feedback entry back to an
 * AttachmentEntity. Every method first asserts that it is not running inside a suspending
 * transaction.
 */
package app.feedback

import android.database.Cursor
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import com.zoho.zennonix.core.ZennonixDB_Impl
import java.util.ArrayList

/** The SDK's AttachmentEntity DAO: the attachment queries of AttachmentStore's database form. */
class FeedbackAttachmentDao(@JvmField val database: ZennonixDB_Impl) {

    @JvmField
    val insertAdapter = object : EntityInsertionAdapter<AttachmentEntity>(database) {
        // nullif(?, 0) turns a rowId of 0 into NULL, so SQLite assigns a new id. For example,
        // rowId 0 inserts with the next free id, while rowId 7 keeps 7 and aborts if that id
        // already exists.
        override fun createQuery() =
            "INSERT OR ABORT INTO `AttachmentEntity` (`rowId`,`feedbackRowId`,`fileUri`,`isLogFile`,`isDiagnosticsFile`,`isImageFile`,`syncFailedCounter`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: AttachmentEntity) {
            statement.bindLong(1, entity.rowId.toLong())
            bindColumns(statement, entity)
        }
    }

    @JvmField
    val updateAdapter = object : EntityDeletionOrUpdateAdapter<AttachmentEntity>(database) {
        override fun createQuery() =
            "UPDATE OR ABORT `AttachmentEntity` SET `rowId` = ?,`feedbackRowId` = ?,`fileUri` = ?,`isLogFile` = ?,`isDiagnosticsFile` = ?,`isImageFile` = ?,`syncFailedCounter` = ? WHERE `rowId` = ?"

        override fun bind(statement: SupportSQLiteStatement, entity: AttachmentEntity) {
            statement.bindLong(1, entity.rowId.toLong())
            bindColumns(statement, entity)
            // Parameter 8 is the WHERE rowId, so the row is matched by the entity's own id.
            // Parameter 1 rewrites rowId with that same value.
            statement.bindLong(8, entity.rowId.toLong())
        }
    }

    @JvmField
    val deleteByFeedbackStatement = object : SharedSQLiteStatement(database) {
        override fun createQuery() = "DELETE FROM AttachmentEntity WHERE feedbackRowId = ?"
    }

    @JvmField
    val deleteByRowIdStatement = object : SharedSQLiteStatement(database) {
        override fun createQuery() = "DELETE FROM AttachmentEntity WHERE rowId = ?"
    }

    /** Deletes the attachment rowId once it is uploaded, so that a retry sends only the ones left. */
    fun deleteAttachment(rowId: Int) {
        database.assertNotSuspendingTransaction()
        val statement = deleteByRowIdStatement.acquire()
        statement.bindLong(1, rowId.toLong())
        // The statement is bound before the transaction begins. The finally block ends the
        // transaction and returns the statement for reuse even if the delete throws.
        database.beginTransaction()
        try {
            statement.executeUpdateDelete()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
            deleteByRowIdStatement.release(statement)
        }
    }

    /**
     * Booleans are written as 1 or 0. getAttachments reads any non-zero value back as true.
     */
    private fun bindColumns(statement: SupportSQLiteStatement, entity: AttachmentEntity) {
        statement.bindLong(2, entity.feedbackRowId.toLong())
        statement.bindString(3, entity.fileUri)
        statement.bindLong(4, if (entity.isLogFile) 1L else 0L)
        statement.bindLong(5, if (entity.isDiagnosticsFile) 1L else 0L)
        statement.bindLong(6, if (entity.isImageFile) 1L else 0L)
        statement.bindLong(7, entity.syncFailedCounter.toLong())
    }

    /**
     * Removes every attachment of one feedback entry. If none exists, no row changes and no error
     * is raised.
     */
    fun clearAttachments(feedbackRowId: Int) {
        val db = database
        db.assertNotSuspendingTransaction()
        val statement: SharedSQLiteStatement = deleteByFeedbackStatement
        val sqlStatement = statement.acquire()
        sqlStatement.bindLong(1, feedbackRowId.toLong())
        db.beginTransaction()
        try {
            sqlStatement.executeUpdateDelete()
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
            statement.release(sqlStatement)
        }
    }

    fun getAttachments(feedbackRowId: Int): ArrayList<AttachmentEntity> {
        // The 1 is the number of bind arguments the pooled query is sized for; release in the
        // finally block returns it to the pool.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM AttachmentEntity WHERE feedbackRowId = ?", 1)
        query.bindLong(1, feedbackRowId.toLong())
        val db = database
        db.assertNotSuspendingTransaction()
        val cursor: Cursor = db.query(query, null)
        val list: ArrayList<AttachmentEntity>
        try {
            val feedbackRowIdIndex = cursor.getColumnIndexOrThrow("feedbackRowId")
            val rowIdIndex = cursor.getColumnIndexOrThrow("rowId")
            val fileUriIndex = cursor.getColumnIndexOrThrow("fileUri")
            val isLogFileIndex = cursor.getColumnIndexOrThrow("isLogFile")
            val isDiagnosticsFileIndex = cursor.getColumnIndexOrThrow("isDiagnosticsFile")
            val isImageFileIndex = cursor.getColumnIndexOrThrow("isImageFile")
            val syncFailedCounterIndex = cursor.getColumnIndexOrThrow("syncFailedCounter")
            // The list is sized to the cursor's row count. A feedback entry with no attachments
            // yields an empty list rather than null.
            list = ArrayList(cursor.count)
            while (cursor.moveToNext()) {
                val entity = AttachmentEntity(cursor.getInt(feedbackRowIdIndex))
                entity.rowId = cursor.getInt(rowIdIndex)
                val fileUri: String? = if (cursor.isNull(fileUriIndex)) null else cursor.getString(fileUriIndex)
                // A NULL fileUri throws NullPointerException here. The finally block still closes
                // the cursor and releases the query.
                entity.fileUri = fileUri!!
                entity.isLogFile = cursor.getInt(isLogFileIndex) != 0
                entity.isDiagnosticsFile = cursor.getInt(isDiagnosticsFileIndex) != 0
                entity.isImageFile = cursor.getInt(isImageFileIndex) != 0
                entity.syncFailedCounter = cursor.getInt(syncFailedCounterIndex)
                list.add(entity)
            }
        } finally {
            cursor.close()
            query.release()
        }
        return list
    }
}
