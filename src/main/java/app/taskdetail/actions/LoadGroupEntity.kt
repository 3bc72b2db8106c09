/*
 * Requests the URL from TaskRequestUrls.buildInviteUrl for one group and entity, and passes each
 * emitted value to ResponseCollector with mode 4.
 */
package app.taskdetail.actions

import com.zoho.mail.task.features.taskdetail.viewmodel.TaskDetailScreenViewModel

import obnolia.TaskRequestUrls

class LoadGroupEntity(
    val viewModel: TaskDetailScreenViewModel,
    val groupId: String,
    val entityId: String,
) {
    suspend fun run() {
        val url = TaskRequestUrls.buildInviteUrl(groupId, entityId)
        val requestFlow = viewModel.taskRepository.request(url)
        requestFlow.collect(ResponseCollector(viewModel, 4))
    }
}
