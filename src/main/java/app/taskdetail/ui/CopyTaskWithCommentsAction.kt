/*
 * Builds the same copy task request as the plain copy action, but with the copy flag set to true,
 * then feeds each response emission from the repository to a TaskStateCollector tagged 1 instead
 * of 2.
 */
package app.taskdetail.ui

import urls.UriBuilders
import com.bumptech.glide.d_2
import com.zoho.mail.task.features.taskdetail.view.DetailMoreViewModel

class CopyTaskWithCommentsAction(
    private val model: DetailMoreViewModel,
    private val groupId: String?,
    private val entityId: String?,
    private val toGroupId: String,
    private val toCatId: String,
    private val title: String?,
    private val includeComments: Boolean
) {

    suspend fun copy() {
        val repository = model.repositoryHolder
        val builder = UriBuilders.buildUri(d_2.mailBaseUrl, "/zm/taskActionAPI.do", "taction", "copyTask")
        // An unbound reference, so the builder is passed as the first argument on each call, and
        // each parameter is appended in order; the builder URL-encodes keys and values.
        val qp = android.net.Uri.Builder::appendQueryParameter
        qp(builder, "entityId", entityId)
        qp(builder, "groupId", groupId)
        qp(builder, "toGroupId", toGroupId)
        qp(builder, "toCatId", toCatId)
        qp(builder, "title", title)
        qp(builder, "copy", "true")
        val commentsEnabled = if (includeComments) "true" else "false"
        qp(builder, "includeComments", commentsEnabled)
        val url = builder.toString()
        val flow = repository.request(url)
        flow.collect(TaskStateCollector(model, 1))
    }
}
