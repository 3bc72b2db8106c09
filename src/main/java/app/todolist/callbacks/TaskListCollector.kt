/*
 * Collects the all-tasks view model's paging flow and submits it to the adapter, narrowed to the
 * task whose id matches the back-stack model's entity id. collectLatest abandons an older page
 * snapshot as soon as a newer one arrives.
 */
package app.todolist.callbacks

import androidx.paging.PagingData
import androidx.paging.filter
import com.zoho.mail.task.features.todolist.data.TodoListMetaDTO
import com.zoho.mail.task.features.taskdetail.data.TaskBackStackModel
import com.zoho.mail.task.features.todolist.view.ShowAllTasksScreen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class TaskListCollector(private val screen: ShowAllTasksScreen, private val model: TaskBackStackModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        screen.showAllListViewModel.stateFlow.collectLatest {
            // Keeps only the edited task and applies its new status to it
            val newPagingData = (it as PagingData<TodoListMetaDTO.TaskDTO>).filter { letItem ->
                if (letItem.TASKID == model.entityId) {
                    // The status is written onto the item object itself rather than a copy, and
                    // the string is parsed with toInt.
                    letItem.STATUS = model.taskStatus.toInt()
                    true
                } else {
                    false
                }
            }
            screen.showAllTasksAdapter.submitData(newPagingData)
        }
    }
}
