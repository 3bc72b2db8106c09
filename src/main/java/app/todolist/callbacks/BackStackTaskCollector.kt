package app.todolist.callbacks

import androidx.paging.PagingData
import androidx.paging.filter
import com.zoho.mail.task.features.taskdetail.data.TaskBackStackModel
import com.zoho.mail.task.features.todolist.data.TodoListMetaDTO
import com.zoho.mail.task.features.todolist.view.ShowAllTasksScreen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

/**
 * Collects the screen's task flow. Each emitted PagingData is filtered down
 * to the task whose id matches [model]'s entity id, that task's title is set
 * from [model], and the result is submitted to the task-list adapter.
 */
class BackStackTaskCollector(
    private val screen: ShowAllTasksScreen,
    private val model: TaskBackStackModel,
) {
    suspend fun CoroutineScope.observe() {
        // collectLatest cancels a still-suspended submitData when newer PagingData arrives.
        screen.showAllListViewModel.stateFlow.collectLatest { pagingData ->
            val mapped = (pagingData as PagingData<TodoListMetaDTO.TaskDTO>).filter { task: TodoListMetaDTO.TaskDTO ->
                if (task.TASKID == model.entityId) {
                    // The title is overwritten inside the predicate, so only items the filter
                    // evaluates receive it.
                    task.TITLE = model.taskTitle
                    true
                } else {
                    false
                }
            }
            // If no task matches, an empty list is submitted.
            screen.showAllTasksAdapter.submitData(mapped)
        }
    }
}
