/*
 * Sends an invite request that adds the given org contacts as invitees of one task entity, then
 * feeds each result the repository emits into a TaskFlowCollector built with the same view model,
 * group and entity.
 */
package app.taskdetail.actions

import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts
import com.zoho.mail.task.features.taskdetail.viewmodel.TaskDetailScreenViewModel
import app.tasks.flow.TaskFlowCollector
import urls.UriBuilders

class AddInviteesAction(
    private val viewModel: TaskDetailScreenViewModel,
    private val groupId: String,
    private val entityId: String,
    private val invitees: ArrayList<OrgContacts>
) {
    suspend fun execute() {
        val url = UriBuilders
            .buildUri(com.bumptech.glide.d_2.mailBaseUrl, "/zm/TaskPostAPI.do", "mode", "invite")
            .apply {
                appendQueryParameter("streamsView", "true")
                appendQueryParameter("groupId", groupId)
                appendQueryParameter("actionType", "addInvitee")
                appendQueryParameter("entityType", "3")
                appendQueryParameter("entityId", entityId)
                // Each invitee adds its own repeated fZuid parameter, so three contacts give three
                // fZuid values, and an empty list sends the request with none.
                invitees.forEach {
                    appendQueryParameter("fZuid", it.zuid)
                }
            }.toString()

        viewModel.taskRepository.request(url).collect(TaskFlowCollector(viewModel, groupId, entityId, 2))
    }
}
