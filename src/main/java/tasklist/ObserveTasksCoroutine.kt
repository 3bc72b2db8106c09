/*
 * Passes the nullable tasksKey through normalize, observes the auth repository under the result,
 * and collects emissions with AppUpdateHelper using the tag value 3.
 */
package tasklist

import common.normalize
import com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel
import kotlinx.coroutines.CoroutineScope

class ObserveTasksCoroutine(
    private val viewModel: TaskListScreenViewModel,
    private val tasksKey: String?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val k = normalize(tasksKey)
        val flow = viewModel.authRepository.observe(k)
        flow.collect(AppUpdateHelper(viewModel, 3))
    }
}
