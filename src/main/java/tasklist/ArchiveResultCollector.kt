package tasklist

import app.network.client.ApiResult
import com.zoho.mail.task.features.todolist.viewmodel.TagTasksViewModel
import kotlinx.coroutines.flow.FlowCollector

/** Posts an archive result (kind 0) to the selected tag state and a delete result (kind 1) to the status. */
class ArchiveResultCollector(
    private val viewModel: TagTasksViewModel,
    private val kind: Int
) : FlowCollector<ApiResult<*>> {
    override suspend fun emit(value: ApiResult<*>) {
        when (kind) {
            0 -> viewModel.mutableSelectedTag.value = value
            else -> viewModel.mutableStatus.value = value
        }
    }
}
