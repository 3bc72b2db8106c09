/*
 * Builds a URL from groupId and taskId with buildDeleteEntityUrl, then sends it through the view
 * model's scopeProvider. It collects the resulting flow with TaskListStateCollector, using the tag
 * value 4.
 */
package tasklist

import obnolia.TaskRequestUrls.buildDeleteEntityUrl
import com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel
import kotlinx.coroutines.CoroutineScope

class LoadDataFlowCoroutine(
    private val viewModel: TaskListScreenViewModel,
    private val groupId: String,
    private val taskId: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val url = buildDeleteEntityUrl(groupId, taskId)
        val toDoListKey = viewModel.scopeProvider.request(url)
        toDoListKey.collect(TaskListStateCollector(viewModel, 4))
    }
}
