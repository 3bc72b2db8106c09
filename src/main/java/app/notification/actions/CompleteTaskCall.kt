/*
 * Marks the task behind a notification complete through TaskRemAPI.do with mc=true. Each result
 * from the repository flow is routed to clearNotificationStatus, which updates the unread state
 * and clears the notification.
 */
package app.notification.actions

import android.net.Uri
import com.zoho.mail.task.features.notificationcenter.data.NotificationResponse
import com.zoho.mail.task.features.notificationcenter.viewmodel.NotificationFeedPageViewModel
import config.ApiConfig
import kotlinx.coroutines.flow.collectLatest

suspend fun NotificationFeedPageViewModel.completeTask(items: NotificationResponse) {
    val entityId = items.eid
    val gid = items.group?.id
    // rid reuses eid, so the eid and rid parameters always carry the same value.
    val rid = items.eid
    val mode = "complete"
    val mc = "true"
    val url = Uri.parse("${ApiConfig.baseUrl}/zm/TaskRemAPI.do?").buildUpon().apply {
        appendQueryParameter("eid", entityId)
        appendQueryParameter("gid", gid)
        appendQueryParameter("rid", rid)
        appendQueryParameter("mode", mode)
        appendQueryParameter("mc", mc)
    }.toString()

    repository.fetchNotifications(url).collectLatest { value ->
        clearNotificationStatus(items, value)
    }
}
