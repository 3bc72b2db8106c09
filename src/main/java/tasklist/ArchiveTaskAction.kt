/*
 * Sends one archive or unarchive request for a task entity in a group and passes the response flow
 * to ArchiveResultCollector together with the view model.
 */
package tasklist

import com.bumptech.glide.d_2
import urls.UriBuilders
import com.zoho.mail.task.features.todolist.viewmodel.TagTasksViewModel

class ArchiveTaskAction(
    private val viewModel: TagTasksViewModel,
    private val groupId: String,
    private val entityId: String,
    private val unarchive: Boolean
) {
    suspend fun execute() {
        val builder = UriBuilders.buildUri(d_2.mailBaseUrl, "/zm/taskActionAPI.do", "groupId", groupId)
        builder.appendQueryParameter("entityId", entityId)
        // The unarchive flag changes only the taction value; groupId and entityId are sent the
        // same way in both cases.
        if (unarchive) {
            builder.appendQueryParameter("taction", "unArchiveTask")
        } else {
            builder.appendQueryParameter("taction", "archiveTask")
        }
        val url = builder.toString()
        val flow = viewModel.tagRepository.request(url)
        flow.collect(ArchiveResultCollector(viewModel, 0))
    }
}
