/*
 * Marks the subtask state as Loading and requests a single task post for the group and entity,
 * with the results going to ResponseCollector of kind 2.
 */
package app.taskdetail.actions

import com.zoho.mail.task.features.taskdetail.viewmodel.TaskDetailScreenViewModel
import app.network.client.Loading
import obnolia.TaskRequestUrls

class LoadTaskDetailsAction(
    private val viewModel: TaskDetailScreenViewModel, private val groupId: String, private val entityId: String) {
    suspend fun execute() {
        viewModel.mutableSubtaskState.value = Loading<Any>()

        val task = TaskRequestUrls.buildSinglePostUrl(groupId, entityId)

        viewModel.taskRepository.request(task).collect(ResponseCollector(viewModel, 2))
    }


}
