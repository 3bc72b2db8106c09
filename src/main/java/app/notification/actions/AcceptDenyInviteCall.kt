/*
 * Builds the accept or deny request for an access-request notification and sends it through the
 * repository on Dispatchers.IO. Each emitted result goes to clearNotificationResult, which on
 * success issues a clear request for the same notification.
 */
package app.notification.actions

import android.net.Uri
import com.zoho.mail.task.features.notificationcenter.data.NotificationResponse
import com.zoho.mail.task.features.notificationcenter.viewmodel.NotificationFeedPageViewModel
import config.ApiConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flowOn

suspend fun NotificationFeedPageViewModel.acceptDenyInvite(
    items: NotificationResponse,
    accept: Boolean
) {
    val entityId = items.eid
    val groupId = items.group?.id
    // Only the first entry of nby is used. When nby is null or empty, the requesterId parameter is
    // left out of the query instead of being sent empty.
    val requesterId = items.nby?.firstOrNull()?.toString()
    val mode = "accessRequest"
    val etype = "3"
    val actionType = if (accept) "accept" else "deny"
    val url = Uri.parse("${ApiConfig.baseUrl}/zm/PostAPI.do?").buildUpon().apply {
        appendQueryParameter("entityId", entityId)
        appendQueryParameter("groupId", groupId)
        requesterId?.let { appendQueryParameter("requesterId", it) }
        appendQueryParameter("mode", mode)
        appendQueryParameter("entityType", etype)
        appendQueryParameter("actionType", actionType)
    }.toString()

    repository.postRequest(url)
        .flowOn(Dispatchers.IO)
        .collectLatest { value ->
            clearNotificationResult(items, value)
        }
}
