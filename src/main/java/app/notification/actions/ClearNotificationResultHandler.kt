/*
 * Reacts to the result of an action request. On Success it builds a clear request for the same
 * notification and passes it to filterFeed. An ApiErrorResult, or any other result, changes no
 * state here.
 */
package app.notification.actions

import android.net.Uri
import app.network.client.ApiErrorResult
import app.network.client.ApiResult
import app.network.client.Success
import com.bumptech.glide.d_2
import com.zoho.mail.task.features.notificationcenter.data.NotificationResponse
import com.zoho.mail.task.features.notificationcenter.viewmodel.NotificationFeedPageViewModel

suspend fun NotificationFeedPageViewModel.clearNotificationResult(
    items: NotificationResponse,
    result: ApiResult<*>
) {
    when (result) {
        is Success<*> -> {
            val entityId = items.eid
            val nid = items.nid
            // ntype must be numeric, or toInt throws NumberFormatException. When ntype is null,
            // type is null and the query below carries the text "null", as in
            // notificationType=null.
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
            val errorMessage = result.message
        }

        else -> Unit
    }
}
