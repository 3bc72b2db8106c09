/*
 * Builds a PostAPI.do URL in accessRequest mode for the given group and entity with entityType 3,
 * fetches it through the view model's task repository, and hands every emitted result to a kind-0
 * ResponseCollector.
 */
package app.taskdetail.actions

import urls.UriBuilders
import com.zoho.mail.task.features.taskdetail.viewmodel.TaskDetailScreenViewModel

suspend fun accessRequestCoroutine(
    viewModel: TaskDetailScreenViewModel,
    groupId: String,
    entityId: String
) {
    val repo = viewModel.taskRepository
    val url = UriBuilders.buildUri(
        com.bumptech.glide.d_2.mailBaseUrl, "/zm/PostAPI.do",
        "mode", "accessRequest"
    ).apply {
        appendQueryParameter("groupId", groupId)
        appendQueryParameter("entityId", entityId)
        appendQueryParameter("entityType", "3")
    }.toString()
    repo.fetchAccessRequest(url)
        .collect(ResponseCollector(viewModel, 0))
}
