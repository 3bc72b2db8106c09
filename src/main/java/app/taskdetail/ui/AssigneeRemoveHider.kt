/*
 * Hides the remove-assignee icon on the task detail screen, and needs the screen's binding to be
 * non-null.
 */
package app.taskdetail.ui

import com.zoho.mail.task.features.taskdetail.view.TaskDetailScreen
import util.ViewUtils

class AssigneeRemoveHider(
    private val screen: TaskDetailScreen
) {
    fun update() {
        ViewUtils.hide(screen.binding!!.removeAssigneeIcon)
    }
}
