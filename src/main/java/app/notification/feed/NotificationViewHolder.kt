/*
 * Row holder for the notification feed, built on the item binding's root, which must be a
 * ConstraintLayout or the cast fails. openSubTaskDetail logs an analytics event naming the feed as
 * its source. It then navigates from the row's view to the sub-task screen with the group id and
 * eid.
 */
package app.notification.feed

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import databinding.NotificationItemBinding
import navigation.NavControllerFinder

import com.zoho.mail.task.features.notificationcenter.data.NotificationResponse

class NotificationViewHolder(
    val adapter: NotificationFeedAdapter,
    val notification: NotificationItemBinding,
) :
    RecyclerView.ViewHolder(notification.root as ConstraintLayout) {
    fun openSubTaskDetail(notification: NotificationResponse) {
        val analyticsMap = HashMap<String, String>()
        analyticsMap["SubTask_Detail_Opened_From"] = "notification feed"
        android.support.v4.media.session.a_2.a("Task_Detail-Task", analyticsMap)

        // group and eid are force-unwrapped, so a missing value throws NullPointerException before
        // any navigation happens.
        val group = notification.group!!
        val portalId = group.id.toString()
        val eid = notification.eid!!
        val commentId = notification.commentuuid.toString()
        val createdBy = notification.nby.toString()
        val directions = NotificationFeedToSubTaskDirections(portalId, eid, "", "")
        NavControllerFinder.find(itemView).navigate(directions)
    }
}
