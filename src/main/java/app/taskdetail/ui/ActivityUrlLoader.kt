/*
 * Runs as a suspend block that turns the group id, entity id and action type into query parameters
 * on a TaskPostAPI URL with mode activity. It adds streamsView true and a fixed entityType of 3,
 * sends the URL through the view model's repository holder, and collects the returned flow.
 */
package app.taskdetail.ui

import urls.UriBuilders
import com.zoho.mail.task.features.taskdetail.view.DetailMoreViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Requests the activity of the detail entity from TaskPostAPI and hands the
 * response to TaskStateCollector.
 */
final class ActivityUrlLoader(
    private val detailMoreViewModel: DetailMoreViewModel,
    private val groupId: String,
    private val entityId: String,
    private val actionType: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val str = groupId
        val str2 = entityId
        val str3 = actionType
        val builder = UriBuilders.buildUri(com.bumptech.glide.d_2.mailBaseUrl, "/zm/TaskPostAPI.do", "mode", "activity")
        builder.appendQueryParameter("streamsView", "true")
        builder.appendQueryParameter("groupId", str)
        builder.appendQueryParameter("actionType", str3)
        builder.appendQueryParameter("entityType", "3")
        builder.appendQueryParameter("entityId", str2)
        val url = builder.toString()
        // The collect below suspends this invoke until the flow completes, so the calling
        // coroutine stays busy for the whole request and its responses.
        val flow = detailMoreViewModel.repositoryHolder.requestFlow(url)
        // TaskStateCollector receives kind 3 along with the view model.
        flow.collect(TaskStateCollector(detailMoreViewModel, 3))
    }
}
