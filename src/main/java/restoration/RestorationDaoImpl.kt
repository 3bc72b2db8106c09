/*
 * Implements RestorationDao over Room by hand. bindAll writes a Restoration into 17 statement
 * slots, serializing list and model fields to JSON with one Gson instance, and read rebuilds a
 * Restoration from a cursor row. Writes go through an upsert adapter inside a Room transaction.
 * Reads are flows that re-query whenever the Restoration table changes and emit the first matching
 * row or null.
 */
package restoration

import android.database.Cursor
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.EntityUpsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zoho.mail.task.core.database.bindText
import com.zoho.mail.task.features.creation.data.CustomField
import com.zoho.mail.task.features.creation.data.ReminderModel
import kotlinx.coroutines.flow.Flow
import task.creation.jobs.TaskRecurringDailyModel
import task.creation.jobs.TaskRecurringMonthlyModel
import task.creation.jobs.TaskRecurringWeeklyModel
import task.creation.jobs.TaskRecurringYearlyModel
import java.util.concurrent.Callable

/** The Restoration DAO: list and model columns are stored as Gson text. */
class RestorationDaoImpl(private val database: RoomDatabase) : RestorationDao {
    /**
     * One Gson instance serves both bindAll and read.
     */
    private val gson = Gson()

    /**
     * The column order in this INSERT must match the slot numbers used in bindAll.
     */
    private val insertAdapter = object : EntityInsertionAdapter<Restoration>(database) {
        override fun createQuery() =
            "INSERT INTO `Restoration` (`restorationKey`,`restorationText`,`restorationEntityId`,`restorationGroupId`,`restorationCatId`,`restorationParentCommentId`,`restorationAssignees`,`reminderModel`,`tagModel`,`subtasks`,`pathValue`,`recurringType`,`recurringDayModel`,`recurringWeekModel`,`recurringMonthModel`,`recurringYearModel`,`recurringEndvalue`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: Restoration) = bindAll(statement, entity)
    }

    private val updateAdapter = object : EntityDeletionOrUpdateAdapter<Restoration>(database) {
        // Binds the same 17 slots as the insert, then slot 18 for the WHERE clause. Slot 18 is the
        // entity's own key, so the update rewrites the row that has that key.
        override fun createQuery() =
            "UPDATE `Restoration` SET `restorationKey` = ?,`restorationText` = ?,`restorationEntityId` = ?,`restorationGroupId` = ?,`restorationCatId` = ?,`restorationParentCommentId` = ?,`restorationAssignees` = ?,`reminderModel` = ?,`tagModel` = ?,`subtasks` = ?,`pathValue` = ?,`recurringType` = ?,`recurringDayModel` = ?,`recurringWeekModel` = ?,`recurringMonthModel` = ?,`recurringYearModel` = ?,`recurringEndvalue` = ? WHERE `restorationKey` = ?"

        override fun bind(statement: SupportSQLiteStatement, entity: Restoration) {
            bindAll(statement, entity)
            statement.bindString(18, entity.restorationKey)
        }
    }

    /**
     * The upsert tries the insert first and runs the update on a key conflict, so saving a known
     * restorationKey replaces that row's stored columns.
     */
    private val upsertAdapter = EntityUpsertionAdapter(insertAdapter, updateAdapter)

    private fun bindAll(statement: SupportSQLiteStatement, entity: Restoration) {
        statement.bindString(1, entity.restorationKey)
        statement.bindString(2, entity.restorationText)
        statement.bindString(3, entity.restorationEntityId)
        statement.bindString(4, entity.restorationGroupId)
        statement.bindString(5, entity.restorationCatId)
        statement.bindString(6, entity.restorationParentCommentId)
        // Gson writes a null field as the text null, and read turns that text back into null
        // through fromJson.
        statement.bindString(7, gson.toJson(entity.restorationAssignees))
        statement.bindString(8, gson.toJson(entity.reminderModel))
        statement.bindString(9, gson.toJson(entity.tagModel))
        statement.bindString(10, gson.toJson(entity.subtasks))
        statement.bindString(11, entity.pathValue)
        statement.bindString(12, entity.recurringType)
        statement.bindString(13, gson.toJson(entity.recurringDayModel))
        statement.bindString(14, gson.toJson(entity.recurringWeekModel))
        statement.bindString(15, gson.toJson(entity.recurringMonthModel))
        statement.bindString(16, gson.toJson(entity.recurringYearModel))
        statement.bindText(17, entity.recurringEndvalue)
    }

    override suspend fun removeByKey(restorationKey: String) {
        // The true flag runs the delete inside a transaction on Room's transaction executor rather
        // than on the caller's thread.
        CoroutinesRoom.execute(database, true, Callable {
            database.compileStatement("DELETE FROM Restoration WHERE restorationKey = ?").use {
                it.bindString(1, restorationKey)
                it.executeUpdateDelete()
            }
        })
    }

    override fun observeRestorations(restorationKey: String?, restorationGroupId: String?, restorationEntityId: String?): Flow<Restoration?> =
        observe("SELECT * FROM Restoration WHERE restorationKey =? AND restorationGroupId = ? And restorationEntityId = ?",
            arrayOf(restorationKey, restorationGroupId, restorationEntityId))

    override fun observeRestorationsForComment(
        restorationKey: String?, restorationGroupId: String?, restorationEntityId: String?, restorationParentCommentId: String?
    ): Flow<Restoration?> =
        observe("SELECT * FROM Restoration WHERE restorationKey =? AND restorationGroupId = ? And restorationEntityId = ? And restorationParentCommentId = ?",
            arrayOf(restorationKey, restorationGroupId, restorationEntityId, restorationParentCommentId))

    override suspend fun insertRestoration(restoration: Restoration) {
        CoroutinesRoom.execute(database, true, Callable { upsertAdapter.upsert(restoration) })
    }

    // A null argument binds SQL NULL, which matches no row, so the flow yields null.
    private fun observe(sql: String, args: Array<String?>): Flow<Restoration?> =
        CoroutinesRoom.createFlow(database, false, arrayOf("Restoration"), Callable {
            val query = RoomSQLiteQuery.acquire(sql, args.size)
            // SQL placeholders are numbered from 1, hence index + 1.
            args.forEachIndexed { index, arg -> if (arg == null) query.bindNull(index + 1) else query.bindString(index + 1, arg) }
            val cursor = database.query(query, null)
            try {
                // Only the first matching row is read; when nothing matches, the flow emits null.
                if (cursor.moveToFirst()) read(cursor) else null
            } finally {
                // This runs even when reading throws, so the cursor is closed and the pooled query
                // released every time.
                cursor.close()
                query.release()
            }
        })

    private fun read(cursor: Cursor): Restoration {
        // Returns null for an SQL NULL cell instead of throwing, while getColumnIndexOrThrow fails
        // at once if a column is missing from the result.
        fun text(column: String): String? = cursor.getColumnIndexOrThrow(column).let { if (cursor.isNull(it)) null else cursor.getString(it) }
        // Plain string columns fall back to an empty string, and JSON columns that hold null
        // become null fields. The raw ArrayList targets come back with Gson's default element
        // types, such as maps and doubles. Subtasks use a TypeToken, so their elements are
        // CustomField objects.
        return Restoration(
            text("restorationKey") ?: "",
            text("restorationText") ?: "",
            text("restorationEntityId") ?: "",
            text("restorationGroupId") ?: "",
            text("restorationCatId") ?: "",
            text("restorationParentCommentId") ?: "",
            gson.fromJson(text("restorationAssignees"), ArrayList::class.java),
            gson.fromJson(text("reminderModel"), ReminderModel::class.java),
            gson.fromJson(text("tagModel"), ArrayList::class.java),
            gson.fromJson(text("subtasks"), object : TypeToken<ArrayList<CustomField>>() {}.type),
            text("pathValue") ?: "",
            text("recurringType") ?: "",
            gson.fromJson(text("recurringDayModel"), TaskRecurringDailyModel::class.java),
            gson.fromJson(text("recurringWeekModel"), TaskRecurringWeeklyModel::class.java),
            gson.fromJson(text("recurringMonthModel"), TaskRecurringMonthlyModel::class.java),
            gson.fromJson(text("recurringYearModel"), TaskRecurringYearlyModel::class.java),
            text("recurringEndvalue"),
        )
    }

    /**
     * Unlike the other observers, this one filters by key only, so it emits the row for that key
     * whatever its group and entity.
     */
    override fun observeRestorationByKey(restorationKey: String): Flow<Restoration?> =
        observe("SELECT * FROM Restoration WHERE restorationKey = ?", arrayOf(restorationKey))
}
