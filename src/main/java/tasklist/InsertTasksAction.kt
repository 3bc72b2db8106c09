package tasklist

import com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel

suspend fun TaskListScreenViewModel.insertProjectTasks(
    groupId: String,
    list: ArrayList<Task>?
) {
    // Runs before the insert; a null list is passed through unchanged.
    localStore.openAssigneePicker(groupId)
    dataRepository.insertAllTasks(
        list
    )
}
