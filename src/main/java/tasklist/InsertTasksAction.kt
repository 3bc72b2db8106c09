/*
 * Calls openAssigneePicker on the local store for the group, then inserts the given tasks, which
 * may be null.
 */
package tasklist

import app.tasks.list.TasksList
import com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel

suspend fun TaskListScreenViewModel.insertProjectTasks(
    groupId: String,
    list: ArrayList<TasksList>?
) {
    localStore.openAssigneePicker(groupId)
    dataRepository.insertAllTasks(
        list
    )
}
