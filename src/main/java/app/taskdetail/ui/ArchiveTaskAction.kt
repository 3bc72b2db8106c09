/*
 * Sends a task action request for one task in a group, built on mailBaseUrl, and collects the
 * response with TaskStateCollector kind 0, which posts the outcome to the view model's
 * statusLiveData.
 */
package app.taskdetail.ui

import com.zoho.mail.task.features.taskdetail.view.DetailMoreViewModel
import urls.UriBuilders

class ArchiveTaskAction(
    private val viewModel: DetailMoreViewModel,
    private val groupId: String,
    private val entityId: String,
    private val archive: Boolean,
) {
    suspend operator fun invoke() {
        viewModel.repositoryHolder
            .taskAction(
                UriBuilders.buildUri(com.bumptech.glide.d_2.mailBaseUrl, "/zm/taskActionAPI.do", "groupId", groupId)
                    .appendQueryParameter("entityId", entityId)
                    .also {
                        // A true archive flag sends the unArchiveTask action and false sends
                        // archiveTask.
                        if (archive) {
                            it.appendQueryParameter("taction", "unArchiveTask")
                        } else {
                            it.appendQueryParameter("taction", "archiveTask")
                        }
                    }
                    .toString(),
            )
            .collect(TaskStateCollector(viewModel, 0))
    }
}
