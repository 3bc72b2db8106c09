/*
 * Follows the same clear-request flow as clearNotificationResult, but also publishes the outcome
 * to mutableUnread. Success sets it to Success(true) and failure sets it to an ApiErrorResult
 * carrying the message. completeTask feeds its results here.
 */
package app.notification.actions

import android.net.Uri
import app.network.client.ApiErrorResult
import app.network.client.ApiResult
import app.network.client.Success
import com.bumptech.glide.d_2
import com.zoho.mail.task.features.notificationcenter.data.NotificationResponse
import com.zoho.mail.task.features.notificationcenter.viewmodel.NotificationFeedPageViewModel

suspend fun NotificationFeedPageViewModel.clearNotificationStatus(
    items: NotificationResponse,
    result: ApiResult<*>
) {
    when (result) {
        is Success<*> -> {
            // Set before the URL is built, so observers of mutableUnread already see success even
            // if the toInt conversion below throws on a non-numeric ntype.
            mutableUnread.value = Success(true)

            val entityId = items.eid
            val nid = items.nid
            val type = items.ntype?.toInt()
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
            mutableUnread.value = ApiErrorResult(result.message.toString())
        }

        else -> Unit
    }
}
