package tasks

import androidx.room.RoomDatabase
import app.tasks.list.TasksList
import com.zoho.mail.task.core.database.queryRows
import tasklists.readTasksList

class TaskDaoImpl(private val database: RoomDatabase) : TaskDao {
    override fun getTasks(): List<TasksList> = database.queryRows("SELECT * FROM `TasksList`", arrayOf(), ::readTasksList)
}
