/*
 * Deletes all stored section data through the view model's repository.
 */
package tasklist

import com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel

suspend fun TaskListScreenViewModel.clearSectionData() {
    dataRepository.deleteAllSectionData()
}
