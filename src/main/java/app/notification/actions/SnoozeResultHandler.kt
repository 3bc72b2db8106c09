/*
 * Handles the outcome of a snooze request. On success it publishes the chosen snooze value to
 * mutableEvents, then asks filterFeed to clear the snoozed notification. On failure it publishes
 * an ApiErrorResult with the message. snoozeTask calls this for each result.
 */
package app.notification.actions

import android.net.Uri
import app.network.client.ApiErrorResult
import app.network.client.ApiResult
import app.network.client.Success
import com.bumptech.glide.d_2
import com.zoho.mail.task.features.notificationcenter.viewmodel.NotificationFeedPageViewModel

suspend fun NotificationFeedPageViewModel.snoozeResult(
    value: String,
    result: ApiResult<*>,
    entityId: String,
    nid: String,
    snoozeType: String
) {
    when (result) {
        is Success<*> -> {
            // The snooze time string is emitted rather than the response payload, so observers
            // learn which value was applied.
            mutableEvents.value = Success(value)
            // Integer.parseInt throws NumberFormatException for a non-numeric snoozeType, after
            // mutableEvents has already been set to success.
            val type = Integer.parseInt(snoozeType)
            val entityType = "3"

            val url = Uri.parse(d_2.mailBaseUrl + "/zm/TaskNotifyAPI.do").buildUpon()
                .apply {
                    appendQueryParameter("entityType", entityType)
                    appendQueryParameter("mode", "clear")
                    appendQueryParameter("notificationType", type.toString())
                    appendQueryParameter("nid", nid)
                    appendQueryParameter("entityId", entityId)
                }
                .toString()
            filterFeed(url)
        }

        is ApiErrorResult -> {
            mutableEvents.value = ApiErrorResult(result.message.toString())
        }

        else -> Unit
    }
}
