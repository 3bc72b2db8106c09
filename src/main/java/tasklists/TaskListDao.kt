/*
 * Contract for the TasksList table, where rows are grouped by a mode string and addressed by
 * entityId.
 */
package tasklists

import app.tasks.list.TasksList

interface TaskListDao {
    fun insertAllTasks(tasks: List<TasksList>)
    fun updateTask(task: TasksList)
    fun deleteTask(entityId: String)
    fun deleteTasksListByMode(mode: String)
    fun replaceTasksByMode(mode: String, tasks: List<TasksList>)
    fun getTasksByMode(mode: String): List<TasksList>
}
