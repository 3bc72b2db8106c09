/*
 * Requests the viewGroupEntity action for one task entity in a group from TaskPostAPI.do, with
 * mode=like as the parameter given to withParam. Each emitted value is passed to ResponseCollector
 * with mode 5.
 */
package app.taskdetail.actions

import com.bumptech.glide.d_2
import com.zoho.mail.task.features.taskdetail.viewmodel.TaskDetailScreenViewModel

import urls.withParam

class ViewGroupEntity(
    val viewModel: TaskDetailScreenViewModel,
    val groupId: String,
    val entityId: String,
) {
    suspend fun run() {
        val url = d_2.mailBaseUrl
            .withParam("/zm/TaskPostAPI.do", "mode", "like")
            .appendQueryParameter("streamsView", "true")
            .appendQueryParameter("groupId", groupId)
            .appendQueryParameter("actionType", "viewGroupEntity")
            .appendQueryParameter("entityType", "3")
            .appendQueryParameter("entityId", entityId)
            .toString()
        val requestFlow = viewModel.taskRepository.request(url)
        requestFlow.collect(ResponseCollector(viewModel, 5))
    }
}
