package task.creation.jobs

import app.groups.AddGroupMemberFlow
import com.zoho.mail.task.features.creation.viewmodel.CreationViewModel
import com.zoho.mail.task.features.raltavan.data.AddGroupMemberRequest
import kotlinx.coroutines.flow.FlowCollector

// Sends the group's member change through AddGroupMemberFlow; the members sheet shows the result it finds in selectedContacts.
class AddGroupMemberJob(
    private val model: CreationViewModel,
    private val url: String,
    private val request: AddGroupMemberRequest
) {

    suspend operator fun invoke() {
        AddGroupMemberFlow(model.repository, url, request).collect(FlowCollector { result -> model.selectedContacts.value = result })
    }
}
