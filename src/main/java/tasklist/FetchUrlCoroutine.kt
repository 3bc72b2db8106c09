/*
 * Fetches one URL through the auth repository and hands the result to FlowSwitchCollector together
 * with the caller's callback.
 */
package tasklist

import app.tasks.flow.FlowSwitchCollector
import com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class FetchUrlCoroutine(
    private val viewModel: TaskListScreenViewModel,
    private val url: String,
    private val callback: (Any?) -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val repo = viewModel.authRepository
        val u = url
        // The flow emits exactly one value, the fetch result. flowOn moves that fetch onto
        // Dispatchers.IO, while collection and the callback stay in the caller's context.
        val flow = flow {
            emit(repo.fetch(u))
        }.flowOn(Dispatchers.IO)
        flow.collect(FlowSwitchCollector(viewModel, callback))
    }
}
