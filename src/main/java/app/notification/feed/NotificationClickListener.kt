package app.notification.feed

import android.view.View

import androidx.lifecycle.viewModelScope

import app.notification.actions.AcceptDenyInviteCall
import app.notification.actions.CompleteTaskCall

import analytics.EventTracker
import observers.ObserverAdapter
import navigation.NavControllerFinder

import com.zoho.mail.task.features.notificationcenter.data.NotificationResponse

import kotlinx.coroutines.launch

/**
 * action selects the button: SNOOZE for snooze, and any other value for delete.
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
                // For ntype "117", snooze accepts the invite and delete declines it, instead of
                // snoozing or completing.
                if (response.ntype == "117") {
                    val model = outer.fragment.viewModel
                    model.viewModelScope.launch {
                        AcceptDenyInviteCall(
                            notificationViewModel = model,
                            notification = response,
                            isAccept = true
                        )
                    }
                } else {
                    val directions = SelectSnoozeDirections(
                        response.group!!.id.toString(),
                        response.eid.toString(),
                        response.nid.toString(),
                        response.ntype.toString(),
                        response.rid.toString()
                    )
                    NavControllerFinder.find(itemView).navigate(directions)
                }
            }

            else -> {
                EventTracker.trackEvent("Delete-Notification", null)
                val fragment = outer.fragment
                if (response.ntype == "117") {
                    val model = fragment.viewModel
                    model.viewModelScope.launch {
                        AcceptDenyInviteCall(
                            notificationViewModel = model,
                            notification = response,
                            isAccept = false
                        )
                    }
                } else {
                    // The completion runs in viewModelScope, so it is cancelled together with the
                    // view model.
                    val model = fragment.viewModel
                    model.viewModelScope.launch {
                        CompleteTaskCall(
                            notificationViewModel = model,
                            notification = response
                        )
                    }
                    // Each delete click registers another error observer, tied to the fragment's
                    // view lifecycle.
                    with(fragment.viewModel.error) {
                        observe(
                            fragment.viewLifecycleOwner,
                            ObserverAdapter(3, FeedErrorHandler(fragment, 0))
                        )
                    }
                }
            }
        }
    }

    companion object {
        const val SNOOZE = 0
    }
}
