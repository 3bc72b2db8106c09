/*
 * Handles a notification row's action. Action SNOOZE and every other value, which is the delete
 * path, each log an analytics event and then act by ntype. For ntype 117 both paths launch
 * acceptDenyInvite in the view model's scope, passing true for snooze and false for delete. Other
 * types either navigate from the row to the snooze screen with the notification's ids, or launch
 * completeTask and observe the view model's error LiveData.
 */
package app.notification.feed

import android.view.View

import androidx.lifecycle.viewModelScope

import app.notification.actions.acceptDenyInvite
import app.notification.actions.completeTask

import android.support.v4.media.session.a_2 as EventTracker
import observers.ObserverAdapter
import navigation.NavControllerFinder

import com.zoho.mail.task.features.notificationcenter.data.NotificationResponse

import kotlinx.coroutines.launch

/**
 * outer supplies the fragment through listener, and action picks the branch; the swipe callback
 * builds one with 1.
 */
class NotificationClickListener(
    val outer: NotificationFeedAdapter,
    val response: NotificationResponse,
    val holder: NotificationViewHolder,
    val action: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            SNOOZE -> {
                EventTracker.trackEvent("Snooze-Notification", null)
                val itemView = holder.itemView
                if (response.ntype == "117") {
                    val model = outer.listener.viewModel
                    model.viewModelScope.launch {
                        model.acceptDenyInvite(response, true)
                    }
                } else {
                    // group is force-unwrapped, so a notification without a group throws
                    // NullPointerException here. The other ids go through toString, so a null id
                    // is passed as the text null.
                    val directions = NotificationFeedToSnoozeDirections(
                        response.group!!.id.toString(),
                        response.eid.toString(),
                        response.nid.toString(),
                        response.ntype.toString(),
                        response.rid.toString()
                    )
                    // Navigation starts from the row's itemView, not from the view argument, so
                    // onClick behaves the same when called directly, as the swipe callback does.
                    NavControllerFinder.find(itemView).navigate(directions)
                }
            }

            else -> {
                EventTracker.trackEvent("Delete-Notification", null)
                val fragment = outer.listener
                if (response.ntype == "117") {
                    val model = fragment.viewModel
                    model.viewModelScope.launch {
                        model.acceptDenyInvite(response, false)
                    }
                } else {
                    val model = fragment.viewModel
                    model.viewModelScope.launch {
                        model.completeTask(response)
                    }
                    // The observer is tied to viewLifecycleOwner, so it stops receiving updates
                    // once the fragment's view is destroyed. A new one is registered on every
                    // delete of a non-117 notification.
                    with(fragment.viewModel.error) {
                        observe(
                            fragment.viewLifecycleOwner,
                            ObserverAdapter(3, NotificationFeedCallback(fragment, 0))
                        )
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Any action other than 0 takes the delete branch.
         */
        const val SNOOZE = 0
    }
}
