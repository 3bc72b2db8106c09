/*
 * Does the same as the subtask status update, but edits the load state instead. If
 * mutableLoadState holds an ApiResult with TaskDetailDTO data, its task status is overwritten and
 * the state is reset to Success(data) before the request goes out. The change-status flow is then
 * collected by a ResponseCollector given 10.
 */
package app.taskdetail.actions

import app.network.client.ApiResult
import app.network.client.Success
import com.zoho.mail.task.features.taskdetail.data.TaskBackStackModel
import com.zoho.mail.task.features.taskdetail.data.TaskDetailDTO
import com.zoho.mail.task.features.taskdetail.viewmodel.TaskDetailScreenViewModel
import obnolia.TaskRequestUrls

class UpdateStatusFromLiveData(
    private val viewModel: TaskDetailScreenViewModel,
    private val backStackModel: TaskBackStackModel
) {
    suspend operator fun invoke() {
        val mutableLoadState = viewModel.mutableLoadState
        val state = mutableLoadState.value
        val data = (state as ApiResult<*>?)?.data as TaskDetailDTO?
        if (data != null) {
            data.tasks?.status = backStackModel.taskStatus
            mutableLoadState.value = Success(data)
        }

        val url = TaskRequestUrls.buildChangeStatusUrl(backStackModel)
        viewModel.taskRepository.requestAction(url).collect(
            ResponseCollector(viewModel, 10)
        )
    }
}
