/*
 * Sends the clearAll request to TaskNotifyAPI.do and passes each result the repository flow emits
 * to clearAllResult. collectLatest cancels a handler call that is still running when a newer
 * result arrives.
 */
package app.notification.actions

import android.net.Uri
import com.bumptech.glide.d_2
import com.zoho.mail.task.features.notificationcenter.viewmodel.NotificationFeedPageViewModel
import kotlinx.coroutines.flow.collectLatest

suspend fun NotificationFeedPageViewModel.clearAllNotifications() {
    val url = Uri.parse("${d_2.mailBaseUrl}/zm/TaskNotifyAPI.do").buildUpon().apply {
        appendQueryParameter("mode", "clearAll")
    }.toString()

    repository.fetchNotifications(url).collectLatest { value ->
        clearAllResult(value)
    }
}
