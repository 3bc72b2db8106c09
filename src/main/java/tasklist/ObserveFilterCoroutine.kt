package tasklist

import app.tasks.flow.TaskFlowCollector
import common.buildKey
import com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel
import kotlinx.coroutines.CoroutineScope

class ObserveFilterCoroutine(
    private val viewModel: TaskListScreenViewModel,
    private val groupId: String,
    private val todoId: String,
    private val onDataReady: () -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val key = buildKey(groupId, todoId)
        val flow = viewModel.authRepository.observe(key)
        flow.collect(TaskFlowCollector(viewModel, todoId, onDataReady))
    }
}
