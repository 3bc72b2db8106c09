package app.groups

import app.network.client.Success
import com.google.gson.Gson
import com.zoho.mail.task.features.creation.viewmodel.CreationViewModel
import com.zoho.mail.task.features.raltavan.data.TagRequestResponse
import kotlinx.coroutines.CoroutineScope

// Sends one new tag through SetTagCreationCall and posts the stored tag (or the error) to the view model's comments.
class TagCreationJob(
    private val model: CreationViewModel,
    private val url: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val result = model.repository.safeApiCall { SetTagCreationCall(model.repository, url)() }
        model.mutableComments.value = if (result is Success) Success(Gson().fromJson(result.data?.string(), TagRequestResponse::class.java)) else result
    }
}
