/*
 * Builds a TaskSnoozeAPI.do request from the time value and task identifiers. Each result is
 * forwarded, together with the original value, entityId, nid and snoozeType, to snoozeResult.
 */
package app.notification.actions

import android.net.Uri
import com.zoho.mail.task.features.notificationcenter.viewmodel.NotificationFeedPageViewModel
import config.ApiConfig
import kotlinx.coroutines.flow.collectLatest

suspend fun NotificationFeedPageViewModel.snoozeTask(
    entityId: String,
    groupId: String,
    rid: String,
    value: String,
    nid: String,
    snoozeType: String
) {
    // The snoozeType query parameter is always this fixed value. The caller's snoozeType argument
    // is only forwarded to snoozeResult, where it becomes notificationType.
    val type = "5"
    val mode = "task"
    val url = Uri.parse("${ApiConfig.baseUrl}/zm/TaskSnoozeAPI.do?").buildUpon().apply {
        appendQueryParameter("entityId", entityId)
        appendQueryParameter("snoozeType", type)
        appendQueryParameter("groupId", groupId)
        appendQueryParameter("rid", rid)
        appendQueryParameter("time", value)
        appendQueryParameter("mode", mode)
    }.toString()

    repository.fetchNotifications(url).collectLatest { result ->
        snoozeResult(value, result, entityId, nid, snoozeType)
    }
}
