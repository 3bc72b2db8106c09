/*
 * Deletes the stored task list for the item's bucketKey through the view model's data repository,
 * as a suspending function that ignores its scope argument.
 */
package tasklist

import com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel
import kotlinx.coroutines.CoroutineScope

class DeleteTasksListCoroutine(
    private val viewModel: TaskListScreenViewModel,
    private val item: TasksBucketModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.dataRepository.deleteTasksListByMode(item.bucketKey)
    }
}
