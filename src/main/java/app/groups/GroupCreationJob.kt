package app.groups

import app.network.client.Success
import com.zoho.mail.task.features.creation.viewmodel.CreationViewModel
import com.zoho.mail.task.features.raltavan.data.GroupCreateRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

// Sends one new group through CreateGroupFlow, posts its result to the view model's groups and marks the creation complete once it is stored.
class GroupCreationJob(
    private val model: CreationViewModel,
    private val url: String,
    private val request: GroupCreateRequest
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        CreateGroupFlow(model.repository, url, request).collect(FlowCollector { result ->
            model.mutableGroups.value = result
            if (result is Success) model.creationComplete.value = true
        })
    }
}
