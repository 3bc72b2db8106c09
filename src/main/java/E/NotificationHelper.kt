package E

import android.app.NotificationManager
import android.content.Context

/** Reaches the system's notification manager for the given context. */
class NotificationHelper(context: Context) {
    val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
}
