/*
 * Fetches the tag list with one API call, parses the raw body with Gson, and returns the tags or
 * an empty list.
 */
package app.notification.data

import app.network.api.ToolbarBinding
import com.google.gson.Gson
import com.zoho.mail.task.features.datasync.data.ApiResponse
import com.zoho.mail.task.features.datasync.data.TagResponse
import com.zoho.mail.task.features.datasync.repository.TagListType
import com.zoho.mail.task.features.datasync.util.DataSyncUtils
import kotlinx.coroutines.CoroutineScope

// Reads the tag list through the notification service for the feed's notification texts.
class TagsLoader(private val repository: NotificationRepository) : suspend (CoroutineScope) -> List<TagResponse> {
    override suspend fun invoke(scope: CoroutineScope): List<TagResponse> {
        // The repository's api must be a ToolbarBinding, or the cast fails inside the call.
        val result = repository.safeApiCall {
            (repository.api as ToolbarBinding).service.fetchNotificationData(DataSyncUtils.tagApiUrl())
        }
        val body = result.data ?: return emptyList()
        // The body text is parsed as an ApiResponse holding a tag list; a null data field gives an
        // empty list.
        val response: ApiResponse<List<TagResponse>> = Gson().fromJson(body.string(), TagListType().type)
        return response.data.orEmpty()
    }
}
