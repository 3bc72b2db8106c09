/*
 * Shows a new task status on screen first and sends it afterward. If the subtask state holds an
 * ApiResult whose data is a TaskDetailDTO, its task status is overwritten and the state is set to
 * a new Success wrapping the same DTO. The change-status URL's flow is then collected by a
 * ResponseCollector given 8. State of any other type makes the casts throw.
 */
package app.taskdetail.actions

import app.network.client.ApiResult
import app.network.client.Success
import com.zoho.mail.task.features.taskdetail.data.TaskBackStackModel
import com.zoho.mail.task.features.taskdetail.data.TaskDetailDTO
import com.zoho.mail.task.features.taskdetail.viewmodel.TaskDetailScreenViewModel
import obnolia.TaskRequestUrls

class UpdateStatusAction(
    private val viewModel: TaskDetailScreenViewModel,
    private val backStackModel: TaskBackStackModel
) {
    suspend operator fun invoke() {
        val state = viewModel.mutableSubtaskState.value
        val data = (state as ApiResult<*>?)?.data as TaskDetailDTO?
        if (data != null) {
            data.tasks?.status = backStackModel.taskStatus
            viewModel.mutableSubtaskState.value = Success(data)
        }
        val url = TaskRequestUrls.buildChangeStatusUrl(backStackModel)
        viewModel.taskRepository.requestAction(url).collect(
            ResponseCollector(viewModel, 8)
        )
    }
}
