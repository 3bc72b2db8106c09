/*
 * Reloads one task's details into the load state unless data is already loaded and no forced
 * refresh was asked for, and sends the results to ResponseCollector of kind 3.
 */
package app.taskdetail.actions

import com.zoho.mail.task.features.taskdetail.viewmodel.TaskDetailScreenViewModel
import app.network.client.ApiResult
import app.network.client.Loading
import obnolia.TaskRequestUrls

class RefreshTaskDetailAction(
    private val viewModel: TaskDetailScreenViewModel,
    private val forceRefresh: Boolean,
    private val groupId: String,
    private val entityId: String
) {
    suspend fun execute() {
        val current = (viewModel.loadState.value as ApiResult<*>?)?.data
        // For example, with data present and forceRefresh false, nothing is requested and the
        // state is left as it is.
        if (current != null && !forceRefresh) return

        viewModel.mutableLoadState.value = Loading<Nothing>()

        val url = TaskRequestUrls.buildSinglePostUrl(groupId, entityId)
        viewModel.taskRepository.request(url).collect(ResponseCollector(viewModel, 3))
    }
}
