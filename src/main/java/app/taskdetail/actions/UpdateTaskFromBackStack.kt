/*
 * Finds the stored task whose entityId matches the back-stack model, copies over each non-empty
 * title, description, priority, status and due date and a non-negative subtask count, then passes
 * the task to the data repository; with no match nothing happens.
 */
package app.taskdetail.actions

import com.zoho.mail.task.features.taskdetail.data.TaskBackStackModel
import android.util.Log.d
import com.zoho.mail.task.features.taskdetail.viewmodel.TaskDetailScreenViewModel

internal fun updateTaskFromBackStack(
    viewModel: TaskDetailScreenViewModel,
    backStackModel: TaskBackStackModel
) {
    val tasks = viewModel.userPrefs.getTasks()
    val task = tasks.find { it.entityId == backStackModel.entityId }
    task?.apply {
        taskTitle = backStackModel.taskTitle.takeIf { !it.isNullOrEmpty() } ?: taskTitle
        description = backStackModel.taskDesc.takeIf { !it.isNullOrEmpty() } ?: description
        priority = backStackModel.priority.takeIf { !it.isNullOrEmpty() } ?: priority
        status = backStackModel.taskStatus.takeIf { !it.isNullOrEmpty() } ?: status
        // A subtaskCount of 3 is stored as "3"; -1 keeps the stored count.
        subTaskCount = backStackModel.subtaskCount.takeIf { it >= 0 }?.toString() ?: subTaskCount
        dueDate = backStackModel.dueDate.takeIf { !it.isNullOrEmpty() } ?: dueDate

        d("NetworkResult.Success", "Updating task: ${entityId} title: ${taskTitle}")
        viewModel.dataRepository.updateTask(this)
    }
}
