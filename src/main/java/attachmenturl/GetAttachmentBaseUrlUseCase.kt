package attachmenturl

import app.network.client.ApiResult
import app.notification.data.NotificationRepository
import com.bumptech.glide.d_2
import kotlinx.coroutines.flow.first
import urls.UriBuilders

// Asks the attachment API for an action (such as zmudDomains, the attachment hosts) with one reference parameter.
class GetAttachmentBaseUrlUseCase(private val repository: NotificationRepository) {

    suspend operator fun invoke(idValue: String, referenceId: String, referenceValue: String): ApiResult<*> {
        val url = UriBuilders.buildUri(d_2.mailBaseUrl, "/zm/AttachmentAPI", "action", idValue)
            .appendQueryParameter(referenceId, referenceValue)
            .toString()
        return repository.fetchDistinctNotifications(url).first() as ApiResult<*>
    }
}
