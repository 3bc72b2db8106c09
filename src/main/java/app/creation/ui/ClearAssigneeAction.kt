/*
 * Suspend action that removes the task's assignee and returns the form to its unassigned look: the
 * list and remove icon are hidden, and the hint field and team icon are shown.
 */
package app.creation.ui

import android.view.View
import util.ViewUtils
import com.zoho.mail.task.R
import com.zoho.mail.task.features.creation.view.FullCreationScreen

internal class ClearAssigneeAction(private val screen: FullCreationScreen) : suspend () -> Unit {
    override suspend fun invoke() {
        screen.binding!!.recyclerView.visibility = View.INVISIBLE
        ViewUtils.show(screen.binding!!.priorityText)
        // The assignee is cleared to an empty string through a copy, which replaces creationData.
        screen.creationData = screen.creationData.copy(assignee = "")
        screen.binding!!.priorityText.hint = screen.resources.getString(R.string.add_reminder)
        screen.binding!!.assigneeAvatar.setImageResource(R.drawable.ic_team)
        ViewUtils.hide(screen.binding!!.removeAssigneeIcon)
    }
}
