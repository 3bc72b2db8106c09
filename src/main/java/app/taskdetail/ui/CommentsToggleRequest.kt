/*
 * Sends a TaskPostAPI comments request for one entity that either disables or enables comments,
 * depending on the flag. It then collects the response flow into a DetailMoreCollector, which gets
 * the same flag and a kind of 0.
 */
package app.taskdetail.ui

import urls.UriBuilders
import com.zoho.mail.task.features.taskdetail.view.DetailMoreViewModel
import kotlinx.coroutines.CoroutineScope

final class CommentsToggleRequest(
    private val detailMoreViewModel: DetailMoreViewModel,
    private val groupId: String,
    private val entityId: String,
    private val disableComments: Boolean
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val str = entityId
        val str2 = groupId
        val z = disableComments
        val builder = UriBuilders.buildUri(com.bumptech.glide.d_2.mailBaseUrl, "/zm/TaskPostAPI.do", "mode", "comments")
        builder.appendQueryParameter("entityId", str)
        builder.appendQueryParameter("groupId", str2)
        builder.appendQueryParameter("streamsView", "true")
        // A true flag sends disableComments and a false flag sends enableComments. That same flag
        // is also passed to the collector below.
        val str3 = if (z) "disableComments" else "enableComments"
        builder.appendQueryParameter("actionType", str3)
        // entityType is fixed at 3, as in the activity request.
        builder.appendQueryParameter("entityType", "3")
        val url = builder.toString()
        val flow = detailMoreViewModel.repositoryHolder.requestFlow(url)
        flow.collect(DetailMoreCollector(detailMoreViewModel, z, 0))
    }
}
