/*
 * Reads and writes TasksList rows. Inserts and mode replacement go to a TaskListDaoImpl on the
 * same database, while the full read and status updates run their own SQL. saveTasks converts
 * server task DTOs into rows on the IO dispatcher before inserting them.
 */
package tasks

import tasklists.TaskListDaoImpl
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import com.zoho.mail.task.features.todolist.data.TodoListMetaDTO
import androidx.room.RoomDatabase
import app.tasks.list.TasksList
import com.zoho.mail.task.core.database.queryRows
import tasklists.readTasksList

class TaskDaoImpl(private val database: RoomDatabase) : TaskDao {
    /**
     * Returns rows of every mode.
     */
    override fun getTasks(): List<TasksList> = database.queryRows("SELECT * FROM `TasksList`", arrayOf(), ::readTasksList)

    private val taskListDao = TaskListDaoImpl(database)

    override fun replaceTasks(mode: String, tasks: List<TasksList>) = taskListDao.replaceTasksByMode(mode, tasks)

    // Each row already carries mode.
    override fun insertTasks(mode: String, tasks: List<TasksList>) = taskListDao.insertAllTasks(tasks)

    override fun insertTask(task: TasksList) = taskListDao.insertAllTasks(listOf(task))

    /**
     * Changes the status of every row with that entityId, in any mode.
     */
    override fun updateTaskStatus(entityId: String, status: String) =
        database.compileStatement("UPDATE `TasksList` SET `status` = ? WHERE `entityId` = ?").use {
            it.bindString(1, status)
            it.bindString(2, entityId)
            it.executeUpdateDelete()
            Unit
        }

    override suspend fun saveTasks(tasks: List<TodoListMetaDTO.TaskDTO>) = withContext(Dispatchers.IO) {
        // A null title, due date or summary becomes an empty string, and a null subtask count
        // becomes "0".
        taskListDao.insertAllTasks(tasks.map {
            TasksList(
                it.TASKID.toString(), it.NMSPID.toString(), it.TITLE.orEmpty(), (it.SUBTASKCOUNT ?: 0).toString(),
                it.STATUS.toString(), it.DUEDATE.orEmpty(), it.PRIORITY.toString(), it.SUMMARY.orEmpty(), ""
            )
        })
    }
}
