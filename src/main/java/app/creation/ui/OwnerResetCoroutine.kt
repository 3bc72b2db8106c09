/*
 * Restores the assignee field to its default owner. If creationData's groupId equals the current
 * user's zuid, that zuid becomes the assignee and the display name is shown; otherwise the
 * assignee is blanked and the "me" string is shown. The recycler stays INVISIBLE, keeping its
 * layout space, while the label, default avatar and hidden reminder icon are applied.
 */
package app.creation.ui

import account.flows.AuthManager
import android.view.View
import com.zoho.mail.task.R
import com.zoho.mail.task.features.creation.view.WidgetFullCreationScreen
import views.hide
import views.show

fun OwnerResetCoroutine(fragment: WidgetFullCreationScreen) {
    fragment.binding!!.recyclerView.visibility = View.INVISIBLE
    fragment.binding!!.priorityText.show()
    if (fragment.creationData.groupId.equals(
            AuthManager.getCurrentUser()?.zuid.toString(),
            false
        )
    ) {
        fragment.creationData =
            fragment.creationData.copy(assignee = AuthManager.getCurrentUser()?.zuid.toString())
        val assigneeName = AuthManager.getCurrentUser()?.displayName.toString()
        fragment.binding!!.priorityText.text = assigneeName
    } else {
        fragment.creationData = fragment.creationData.copy(assignee = "")
        val text = fragment.resources.getString(R.string.me)
        fragment.binding!!.priorityText.text = text
    }
    fragment.binding!!.recyclerView.visibility = View.INVISIBLE
    fragment.binding!!.priorityText.show()
    fragment.binding!!.assigneeAvatar.setImageResource(R.drawable.ic_assigne_image_view)
    fragment.binding!!.reminderIcon.hide()
}
