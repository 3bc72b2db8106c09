/*
 * Copies edits carried back from the task detail screen onto the matching cached task in the today
 * or delayed list, then saves that task through the data repository.
 */
package tasklist

import app.tasks.list.TasksList
import com.zoho.mail.task.features.taskdetail.data.TaskBackStackModel
import com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel

class UpdateTaskFromBackStack(
    private val viewModel: TaskListScreenViewModel,
    private val taskBackStack: TaskBackStackModel
) {
    suspend fun execute() {
        // Today's tasks are searched first, so if an entityId appears in both lists, only today's
        // copy is updated.
        val tasks = viewModel.dataRepository.getTodaysTasksVal() + viewModel.dataRepository.getDelayedTasksVal()
        var taskList: TasksList? = null
        for (t in tasks) {
            if (t.entityId == taskBackStack.entityId) {
                taskList = t
                break
            }
        }
        if (taskList != null) {
            val title = taskBackStack.taskTitle
            // A null or empty back-stack value keeps the cached field, so these text fields can be
            // changed here but never cleared.
            taskList.taskTitle = if (title.isNullOrEmpty()) taskList.taskTitle else title

            val desc = taskBackStack.taskDesc
            taskList.description = if (desc.isNullOrEmpty()) taskList.description else desc

            val priority = taskBackStack.priority
            taskList.priority = if (priority.isNullOrEmpty()) taskList.priority else priority

            val status = taskBackStack.taskStatus
            taskList.status = if (status.isNullOrEmpty()) taskList.status else status

            // A subtask count of 0 keeps the old value, while 3 stores "3". This means the count
            // cannot be set back to zero through this path.
            taskList.subTaskCount = if (taskBackStack.subtaskCount != 0) taskBackStack.subtaskCount.toString() else taskList.subTaskCount

            val dueDate = taskBackStack.dueDate
            taskList.dueDate = if (dueDate.isNullOrEmpty()) taskList.dueDate else dueDate

            viewModel.dataRepository.updateTask(taskList)
        }
    }
}
