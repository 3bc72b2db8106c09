/*
 * Sends a copy task request to the task action endpoint, naming the source task and its group, the
 * target group and category, and the new title, with copy set to false, and feeds each response
 * emission to a TaskStateCollector tagged 2.
 */
package app.taskdetail.ui

import urls.UriBuilders
import com.bumptech.glide.d_2
import com.zoho.mail.task.features.taskdetail.view.DetailMoreViewModel

class CopyTaskAction(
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
        val qp = android.net.Uri.Builder::appendQueryParameter
        qp(builder, "entityId", entityId)
        qp(builder, "groupId", groupId)
        qp(builder, "toGroupId", toGroupId)
        qp(builder, "toCatId", toCatId)
        qp(builder, "title", title)
        qp(builder, "copy", "false")
        // The boolean is sent as the literal text true or false.
        val commentsEnabled = if (includeComments) "true" else "false"
        qp(builder, "includeComments", commentsEnabled)
        val url = builder.toString()
        val flow = repository.request(url)
        flow.collect(TaskStateCollector(model, 2))
    }
}
