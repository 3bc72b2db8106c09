/*
 * On dialog cancel, asks the swipe callback's adapter to rebind the row at position from its data.
 */
package app.notification.feed

import android.content.DialogInterface

class NotifyOnCancelListener(val owner: NotificationSwipeCallback, val position: Int): DialogInterface.OnCancelListener {
    override fun onCancel(di: DialogInterface?) {
        owner.adapter.notifyItemChanged(position)
    }
}
