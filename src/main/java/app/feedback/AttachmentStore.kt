package app.feedback

import com.zoho.mail.task.R
import android.database.Cursor
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.room.SharedSQLiteStatement
import app.adapters.DatabaseAdapter
import app.cursor.CursorColumns
import app.dbutil.DatabaseQueries
import app.entities.EntityAdapter
import app.helpers.ContinuationUtils
import app.layouts.NegativeWrapperBinding
import app.shared.DatabaseStatement
import app.shared.SearchWrapperBinding
import app.transport.TransportEvent
import app.transport.TransportPayload
import app.views.ViewLookup
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textview.MaterialTextView
import com.zoho.zennonix.core.ZennonixDB_Impl
import java.util.ArrayList
import java.util.HashMap

// Shared holder: view binding, event builder or attachment queries, depending on the constructor used.
class AttachmentStore {
    /**
     * The six fields are untyped because each constructor stores different kinds of objects in
     * them. Callers must cast a field back to what the constructor they used put there, or the
     * cast throws ClassCastException.
     */
    @JvmField var database: Any? = null
    @JvmField var attachmentDao: Any? = null
    @JvmField var feedbackDao: Any? = null
    @JvmField var queryDao: Any? = null
    @JvmField var removeDao: Any? = null
    @JvmField var autoMetadata: Any? = null

    /**
     * View-binding form, used by inflate and inflateLog. The root is the inflated layout and the
     * others are its child views, in the order those functions pass them.
     */
    constructor(root: View, first: View, second: View, third: Any, fourth: Any, fifth: View) {
        database = root
        attachmentDao = first
        feedbackDao = second
        queryDao = third
        removeDao = fourth
        autoMetadata = fifth
    }

    /**
     * Database form. clearAttachments uses database and removeDao, and getAttachments uses only
     * database.
     */
    constructor(db: ZennonixDB_Impl) {
        database = db
        attachmentDao = DatabaseAdapter(db, 18)
        feedbackDao = EntityAdapter(db, 8)
        queryDao = EntityAdapter(db, 9)
        removeDao = DatabaseStatement(db, 27)
        autoMetadata = DatabaseStatement(db, 28)
    }

    /**
     * Event-builder form. All fields start null and must be set before build(), and autoMetadata
     * must hold a HashMap before addMetadata is called.
     */
    constructor()

    companion object {
        // Children are checked in order, and the first missing one throws NullPointerException
        // naming its resource ID. A layout lacking several views therefore reports only the
        // earliest, with card checked first.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): AttachmentStore {
            val root = inflater.inflate(R.layout.activity_feedback_attachment, parent, false)
            val card = ViewLookup.findChildViewById<ConstraintLayout>(root, R.id.card)
            if (card != null) {
                val fileIcon = ViewLookup.findChildViewById<ShapeableImageView>(root, R.id.file_icon)
                if (fileIcon != null) {
                    val fileName = ViewLookup.findChildViewById<MaterialTextView>(root, R.id.file_name)
                    if (fileName != null) {
                        val fileSize = ViewLookup.findChildViewById<MaterialTextView>(root, R.id.file_size)
                        if (fileSize != null) {
                            val fileType = ViewLookup.findChildViewById<MaterialTextView>(root, R.id.file_type)
                            if (fileType != null) {
                                val line1 = ViewLookup.findChildViewById<MaterialTextView>(root, R.id.line_1)
                                if (line1 != null) {
                                    val remove = ViewLookup.findChildViewById<AppCompatImageView>(root, R.id.remove)
                                    if (remove != null) {
                                        val syncStatus = ViewLookup.findChildViewById<MaterialTextView>(root, R.id.sync_status)
                                        if (syncStatus != null) {
                                            // The fields are set as database = root, attachmentDao
                                            // = file_icon, feedbackDao = file_name, queryDao =
                                            // file_size, removeDao = line_1 and autoMetadata =
                                            // remove. The cast throws ClassCastException if the
                                            // layout root is not a ConstraintLayout.
                                            return AttachmentStore(root as ConstraintLayout, fileIcon, fileName, fileSize, line1, remove)
                                        }
                                        val resourceName = root.resources.getResourceName(R.id.sync_status)
                                        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
                                    }
                                    val resourceName = root.resources.getResourceName(R.id.remove)
                                    throw NullPointerException("Missing required view with ID: ".plus(resourceName))
                                }
                                val resourceName = root.resources.getResourceName(R.id.line_1)
                                throw NullPointerException("Missing required view with ID: ".plus(resourceName))
                            }
                            val resourceName = root.resources.getResourceName(R.id.file_type)
                            throw NullPointerException("Missing required view with ID: ".plus(resourceName))
                        }
                        val resourceName = root.resources.getResourceName(R.id.file_size)
                        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
                    }
                    val resourceName = root.resources.getResourceName(R.id.file_name)
                    throw NullPointerException("Missing required view with ID: ".plus(resourceName))
                }
                val resourceName = root.resources.getResourceName(R.id.file_icon)
                throw NullPointerException("Missing required view with ID: ".plus(resourceName))
            }
            val resourceName = root.resources.getResourceName(R.id.card)
            throw NullPointerException("Missing required view with ID: ".plus(resourceName))
        }

        fun inflateLog(inflater: LayoutInflater, parent: ViewGroup?): AttachmentStore {
            val root = inflater.inflate(R.layout.dialog_log, parent, false)
            val logs = ViewLookup.findChildViewById<RecyclerView>(root, R.id.logs)
            if (logs != null) {
                val message = ViewLookup.findChildViewById<MaterialTextView>(root, R.id.message)
                if (message != null) {
                    val negative = ViewLookup.findChildViewById<TextView>(root, R.id.negative)
                    if (negative != null) {
                        val negativeWrapper = ViewLookup.findChildViewById<View>(root, R.id.negative_wrapper)
                        if (negativeWrapper != null) {
                            NegativeWrapperBinding.bind(negativeWrapper)
                            val searchWrapper = ViewLookup.findChildViewById<View>(root, R.id.search_wrapper)
                            if (searchWrapper != null) {
                                SearchWrapperBinding.bind(searchWrapper)
                                val search = ViewLookup.findChildViewById<TextInputEditText>(root, R.id.search)
                                if (search != null) {
                                    val title = ViewLookup.findChildViewById<MaterialTextView>(root, R.id.title)
                                    if (title != null) {
                                        // The fields are set as database = root, attachmentDao =
                                        // logs, feedbackDao = message, queryDao = negative,
                                        // removeDao = search and autoMetadata = title.
                                        return AttachmentStore(root as ConstraintLayout, logs, message, negative, search, title)
                                    }
                                    val resourceName = root.resources.getResourceName(R.id.title)
                                    throw NullPointerException("Missing required view with ID: ".plus(resourceName))
                                }
                                val resourceName = root.resources.getResourceName(R.id.search)
                                throw NullPointerException("Missing required view with ID: ".plus(resourceName))
                            }
                            val resourceName = root.resources.getResourceName(R.id.search_wrapper)
                            throw NullPointerException("Missing required view with ID: ".plus(resourceName))
                        }
                        val resourceName = root.resources.getResourceName(R.id.negative_wrapper)
                        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
                    }
                    val resourceName = root.resources.getResourceName(R.id.negative)
                    throw NullPointerException("Missing required view with ID: ".plus(resourceName))
                }
                val resourceName = root.resources.getResourceName(R.id.message)
                throw NullPointerException("Missing required view with ID: ".plus(resourceName))
            }
            val resourceName = root.resources.getResourceName(R.id.logs)
            throw NullPointerException("Missing required view with ID: ".plus(resourceName))
        }
    }

    /**
     * A null autoMetadata gives IllegalStateException, and a non-HashMap value fails the cast
     * instead. A repeated key overwrites the earlier value.
     */
    fun addMetadata(key: String, value: String) {
        val metadata = autoMetadata as HashMap<String, String>?
            ?: throw IllegalStateException("Property \"autoMetadata\" has not been set")
        metadata[key] = value
    }

    /**
     * Fields map to the event as database = transportName, attachmentDao = optional Int,
     * feedbackDao = payload, queryDao = eventMillis and removeDao = uptimeMillis. attachmentDao is
     * the only one allowed to stay null.
     */
    fun build(): TransportEvent {
        // Collect the names of all required properties that are still unset.
        var missing = if (database == null) " transportName" else ""
        if (feedbackDao == null) {
            missing = missing.plus(" encodedPayload")
        }
        if (queryDao == null) {
            missing = "$missing eventMillis"
        }
        if (removeDao == null) {
            missing = "$missing uptimeMillis"
        }
        if (autoMetadata == null) {
            missing = "$missing autoMetadata"
        }
        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:".plus(missing))
        }
        return TransportEvent(
            database as String,
            attachmentDao as Int?,
            feedbackDao as TransportPayload,
            queryDao as Long,
            removeDao as Long,
            autoMetadata as HashMap<String, String>
        )
    }

    /**
     * Deletes through the shared statement bound to feedbackRowId, inside a transaction. The
     * transaction rolls back if executeUpdateDelete throws before setTransactionSuccessful.
     */
    fun clearAttachments(feedbackRowId: Int) {
        val db = database as ZennonixDB_Impl
        // Blocking call, which must not run inside a suspending transaction.
        db.assertNotSuspendingTransaction()
        val statement: SharedSQLiteStatement = removeDao as DatabaseStatement
        val sqlStatement = statement.acquire()
        sqlStatement.bindLong(1, feedbackRowId.toLong())
        db.beginTransaction()
        try {
            sqlStatement.executeUpdateDelete()
            db.setTransactionSuccessful()
        } finally {
            // The transaction is ended before the statement is released, and both run even when
            // the update throws.
            db.endTransaction()
            statement.release(sqlStatement)
        }
    }

    /**
     * Returns every AttachmentEntity row for feedbackRowId, or an empty list when there are none.
     */
    fun getAttachments(feedbackRowId: Int): ArrayList<AttachmentEntity> {
        val query = ContinuationUtils.acquireQuery(1, "SELECT * FROM AttachmentEntity WHERE feedbackRowId = ?")
        query.bindLong(1, feedbackRowId.toLong())
        val db = database as ZennonixDB_Impl
        db.assertNotSuspendingTransaction()
        val cursor: Cursor = DatabaseQueries.query(db, query, false)
        val list: ArrayList<AttachmentEntity>
        try {
            val feedbackRowIdIndex = CursorColumns.columnIndex(cursor, "feedbackRowId")
            val rowIdIndex = CursorColumns.columnIndex(cursor, "rowId")
            val fileUriIndex = CursorColumns.columnIndex(cursor, "fileUri")
            val isLogFileIndex = CursorColumns.columnIndex(cursor, "isLogFile")
            val isDiagnosticsFileIndex = CursorColumns.columnIndex(cursor, "isDiagnosticsFile")
            val isImageFileIndex = CursorColumns.columnIndex(cursor, "isImageFile")
            val syncFailedCounterIndex = CursorColumns.columnIndex(cursor, "syncFailedCounter")
            // Presized to the row count so the list does not grow while reading.
            list = ArrayList(cursor.count)
            while (cursor.moveToNext()) {
                val entity = AttachmentEntity(cursor.getInt(feedbackRowIdIndex))
                entity.rowId = cursor.getInt(rowIdIndex)
                val fileUri: String? = if (cursor.isNull(fileUriIndex)) null else cursor.getString(fileUriIndex)
                // A null fileUri in any row throws NullPointerException and aborts the whole read.
                entity.fileUri = fileUri!!
                // Booleans are stored as integers, and any nonzero value reads as true.
                entity.isLogFile = cursor.getInt(isLogFileIndex) != 0
                entity.isDiagnosticsFile = cursor.getInt(isDiagnosticsFileIndex) != 0
                entity.isImageFile = cursor.getInt(isImageFileIndex) != 0
                entity.syncFailedCounter = cursor.getInt(syncFailedCounterIndex)
                list.add(entity)
            }
        } finally {
            // The cursor is closed and the query released even when reading a row throws.
            cursor.close()
            query.release()
        }
        return list
    }
}
