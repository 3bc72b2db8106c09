/*
 * Refreshes either today's or delayed tasks in the data repository, depending on the item's bucket
 * key.
 */
package tasklist

import com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

class RefreshTasksCoroutine(
    private val item: TasksBucketModel,
    private val viewModel: TaskListScreenViewModel,
    private val todayList: Ref.ObjectRef<List<TasksBucketModel>>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Only "today" and "delayed" trigger work; any other key does nothing. Both branches pass
        // the list held in todayList when the coroutine runs.
        if (item.bucketKey == "today") {
            viewModel.dataRepository.refreshTodayTasks(todayList.element)
        } else if (item.bucketKey == "delayed") {
            viewModel.dataRepository.refreshDelayedTasks(todayList.element)
        }
    }
}
