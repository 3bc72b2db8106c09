/*
 * Loads notifications for one entity, with the repository flow running on Dispatchers.IO and each
 * emission passed to loadNotificationsResult. collectLatest cancels a handler still running when
 * newer data arrives.
 */
package app.notification.actions

import com.zoho.mail.task.features.notificationcenter.viewmodel.NotificationFeedPageViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flowOn

suspend fun NotificationFeedPageViewModel.loadNotifications(entityId: String) {
    repository.fetchNotificationsFlow(entityId)
        .flowOn(Dispatchers.IO)
        .collectLatest { value ->
            loadNotificationsResult(value)
        }
}
