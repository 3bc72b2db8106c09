/*
 * Tells DiffUtil that two notifications are the same item when their nid values match, and
 * unchanged only when == finds the whole objects equal. An edited notification with the same nid
 * is therefore rebound in place.
 */
package app.notification.feed

import com.zoho.mail.task.features.notificationcenter.data.NotificationResponse

import androidx.recyclerview.widget.DiffUtil

object NotificationDiffCallback : DiffUtil.ItemCallback<NotificationResponse>() {

    override fun areItemsTheSame(
        oldItem: NotificationResponse,
        newItem: NotificationResponse
    ): Boolean {
        return oldItem.nid == newItem.nid
    }

    override fun areContentsTheSame(
        oldItem: NotificationResponse,
        newItem: NotificationResponse
    ): Boolean {
        return oldItem == newItem
    }
}
