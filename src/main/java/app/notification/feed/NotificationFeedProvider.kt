/*
 * A zero-argument function whose kind picks the result: kind 0 builds a new
 * NotificationFeedAdapter for the fragment on each call, and any other kind returns the fragment
 * itself.
 */
package app.notification.feed

import com.zoho.mail.task.features.notificationcenter.view.NotificationFeedPageFragment
import kotlin.jvm.internal.Lambda

class NotificationFeedProvider(val fragment: NotificationFeedPageFragment,private val kind: Int) : Lambda<Any>(0),
    Function0<Any> {
    override fun invoke(): Any {
        return when(kind){
            0->NotificationFeedAdapter(fragment)
            else->fragment
        }
    }
}
