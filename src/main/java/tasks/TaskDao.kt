/*
 * Contract for task rows: a read of all rows, writes by mode or of one row, a status change by
 * entityId, and saving server task DTOs.
 */
package tasks

import com.zoho.mail.task.features.todolist.data.TodoListMetaDTO
import app.tasks.list.TasksList

interface TaskDao {
    fun getTasks(): List<TasksList>
    fun replaceTasks(mode: String, tasks: List<TasksList>)
    fun insertTasks(mode: String, tasks: List<TasksList>)
    fun insertTask(task: TasksList)
    fun updateTaskStatus(entityId: String, status: String)
    suspend fun saveTasks(tasks: List<TodoListMetaDTO.TaskDTO>)
}
