/*
 * Clears the widget form's assignee, hiding the list, showing the priority text field with a hint,
 * resetting the avatar image and hiding the remove icon.
 */
package app.creation.ui

import util.ViewUtils
import android.view.View
import com.zoho.mail.task.features.creation.view.WidgetFullCreationScreen

class ResetWidgetAssignee(private val screen: WidgetFullCreationScreen) {
    operator fun invoke() {
        screen.binding!!.recyclerView.visibility = View.INVISIBLE
        ViewUtils.show(screen.binding!!.priorityText)
        // This variant clears the assignee field, not assigneeId as in ResetFullCreationAssignee.
        screen.creationData = screen.creationData.copy(assignee = "")
        screen.binding!!.priorityText.hint =
            screen.resources.getString(2132017941)
        screen.binding!!.assigneeAvatar.setImageResource(2131230992)
        ViewUtils.hide(screen.binding!!.removeAssigneeIcon)
    }
}
