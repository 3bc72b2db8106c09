package task.creation.jobs

import app.groups.RemoveGroupMemberFlow
import com.zoho.mail.task.features.creation.viewmodel.CreationViewModel
import com.zoho.mail.task.features.raltavan.data.RemoveGroupMemberRequest
import kotlinx.coroutines.flow.FlowCollector

// Sends the group's member change through RemoveGroupMemberFlow; the members sheet shows the result it finds in selectedContacts.
class RemoveGroupMemberJob(
    private val model: CreationViewModel,
    private val url: String,
    private val request: RemoveGroupMemberRequest
) {

    suspend operator fun invoke() {
        RemoveGroupMemberFlow(model.repository, url, request).collect(FlowCollector { result -> model.selectedContacts.value = result })
    }
}
