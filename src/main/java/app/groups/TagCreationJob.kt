package app.groups

import app.network.client.Success
import com.zoho.mail.task.features.creation.viewmodel.CreationViewModel
import kotlinx.coroutines.CoroutineScope

// Sends one new tag through SetTagCreationCall and posts the stored tag's answer to the view model's comments.
class TagCreationJob(
    private val model: CreationViewModel,
    private val url: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val result = model.repository.safeApiCall { SetTagCreationCall(model.repository, url)() }
        if (result is Success) model.mutableComments.value = result.data?.string()
    }
}
