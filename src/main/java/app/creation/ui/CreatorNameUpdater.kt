/*
 * Resets the creation screen's assignee row: the list is hidden, the text label shown, and the
 * assignee in the screen's creationData and the label text are chosen by whether the group id
 * matches the current user's zuid. The screen's binding must be non-null when update() runs, or
 * the !! throws.
 */
package app.creation.ui

import com.zoho.mail.task.R
import android.view.View
import account.flows.AuthManager
import util.ViewUtils
import com.zoho.mail.task.features.creation.view.FullCreationScreen

class CreatorNameUpdater(private val screen: FullCreationScreen) {

    fun update() {
        val binding = screen.binding!!

        binding.recyclerView.visibility = View.INVISIBLE
        ViewUtils.show(binding.priorityText)

        // A group id equal to the current user's zuid means the task is assigned to that user
        if (screen.creationData.groupId.equals(AuthManager.getCurrentUser()?.zuid.toString(), false)) {
            screen.creationData = screen.creationData.copy(assignee = AuthManager.getCurrentUser()?.zuid.toString())
            screen.binding!!.priorityText.text = AuthManager.getCurrentUser()?.displayName.toString()
        } else {
            // Otherwise the assignee is cleared to an empty string and the label offers the
            // assign-to-me text.
            screen.creationData = screen.creationData.copy(assignee = "")
            screen.binding!!.priorityText.text = screen.resources.getString(R.string.tmTaskAssignToMe)
        }

        screen.binding!!.recyclerView.visibility = View.INVISIBLE
        ViewUtils.show(screen.binding!!.priorityText)
        screen.binding!!.assigneeAvatar.setImageResource(R.drawable.zm_ic_assign_d)
        ViewUtils.hide(screen.binding!!.reminderIcon)
    }
}
