/*
 * Resets the assignee text on the task detail screen to the details_assignee string and hides the
 * remove-assignee icon.
 */
package app.taskdetail.ui

import com.zoho.mail.task.R
import com.zoho.mail.task.features.taskdetail.view.TaskDetailScreen
import util.ViewUtils

class AssigneeClearUpdater(
    private val screen: TaskDetailScreen
) {
    fun update() {
        screen.binding!!.assigneeText.setText(
            screen.resources.getString(R.string.details_assignee)
        )

        ViewUtils.hide(screen.binding!!.removeAssigneeIcon)
    }
}
