/*
 * Stores task list rows in TasksList, each tagged with a mode string and looked up by mode or
 * entityId. The insert and update adapters share one binder, so both statements must keep the same
 * twelve-column order. readTasksList follows that same order when it reads SELECT * rows back.
 * replaceTasksByMode pairs the mode delete with a bulk insert in one transaction, and TaskDaoImpl
 * reuses these methods.
 */
package tasklists

import android.database.Cursor
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import app.tasks.list.TasksList
import com.zoho.mail.task.core.database.queryRows

class TaskListDaoImpl(private val database: RoomDatabase) : TaskListDao {
    private val insertAdapter = object : EntityInsertionAdapter<TasksList>(database) {
        // An id of 0 goes in as NULL through nullif, so new rows get an id from the database; a
        // row that clashes on a key is replaced instead of failing.
        override fun createQuery() =
            "INSERT OR REPLACE INTO `TasksList` (`id`,`entityId`,`groupId`,`taskTitle`,`assignee`,`showDelete`,`subTaskCount`,`status`,`dueDate`,`priority`,`description`,`mode`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: TasksList) = bindAll(statement, entity)
    }

    private val updateAdapter = object : EntityDeletionOrUpdateAdapter<TasksList>(database) {
        override fun createQuery() =
            "UPDATE OR ABORT `TasksList` SET `id` = ?,`entityId` = ?,`groupId` = ?,`taskTitle` = ?,`assignee` = ?,`showDelete` = ?,`subTaskCount` = ?,`status` = ?,`dueDate` = ?,`priority` = ?,`description` = ?,`mode` = ? WHERE `id` = ?"

        // Parameters 1 to 12 are the SET values, and 13 repeats the id in the WHERE clause, so
        // each row is matched by its own id; OR ABORT stops the statement on a constraint clash.
        override fun bind(statement: SupportSQLiteStatement, entity: TasksList) {
            bindAll(statement, entity)
            statement.bindLong(13, entity.id.toLong())
        }
    }

    private fun bindAll(statement: SupportSQLiteStatement, entity: TasksList) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindString(2, entity.entityId)
        statement.bindString(3, entity.groupId)
        statement.bindString(4, entity.taskTitle)
        statement.bindString(5, entity.assignee)
        // showDelete is stored as 1 or 0, and readTasksList maps any nonzero value back to true.
        statement.bindLong(6, if (entity.showDelete) 1 else 0)
        statement.bindString(7, entity.subTaskCount)
        statement.bindString(8, entity.status)
        statement.bindString(9, entity.dueDate)
        statement.bindString(10, entity.priority)
        statement.bindString(11, entity.description)
        statement.bindString(12, entity.mode)
    }

    /**
     * One transaction, so a failure partway through leaves none of the batch inserted.
     */
    override fun insertAllTasks(tasks: List<TasksList>) = database.runInTransaction { insertAdapter.insert(tasks) }

    override fun updateTask(task: TasksList) {
        updateAdapter.handle(task)
    }

    /**
     * Removes every row with that entityId, whatever its mode.
     */
    override fun deleteTask(entityId: String) = execute("DELETE FROM `TasksList` WHERE `entityId` = ?", entityId)

    override fun deleteTasksListByMode(mode: String) = execute("DELETE FROM `TasksList` WHERE `mode` = ?", mode)

    // One transaction, so a widget read never sees the mode emptied, and two syncs that overlap
    // don't both insert after both deletes.
    override fun replaceTasksByMode(mode: String, tasks: List<TasksList>) = database.runInTransaction {
        deleteTasksListByMode(mode)
        insertAllTasks(tasks)
    }

    override fun getTasksByMode(mode: String): List<TasksList> =
        database.queryRows("SELECT * FROM `TasksList` WHERE `mode` = ?", arrayOf(mode), ::readTasksList)

    /**
     * use closes the compiled statement after each call, even when the call throws.
     */
    private fun execute(sql: String, arg: String) {
        database.compileStatement(sql).use {
            it.bindString(1, arg)
            it.executeUpdateDelete()
        }
    }
}

/** Reads one `TasksList` row selected with `SELECT *`. */
fun readTasksList(row: Cursor) = TasksList(
    row.getInt(0), row.getString(1), row.getString(2), row.getString(3), row.getString(4), row.getInt(5) != 0,
    row.getString(6), row.getString(7), row.getString(8), row.getString(9), row.getString(10), row.getString(11)
)
