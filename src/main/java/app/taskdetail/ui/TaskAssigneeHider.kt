/*
 * Puts the task detail screen into its no-assignee state: the list becomes invisible, the
 * placeholder text is shown, and the remove icon is hidden.
 */
package app.taskdetail.ui

import util.ViewUtils
import com.zoho.mail.task.R
import android.view.View
import com.zoho.mail.task.features.taskdetail.view.TaskDetailScreen

suspend internal fun hideAssignee(screen: TaskDetailScreen) {
    screen.binding!!.recyclerView.visibility = View.INVISIBLE
    ViewUtils.show(screen.binding!!.assigneeText)
    screen.binding!!.assigneeText.text = screen.resources.getString(R.string.no_assignee_text)
    ViewUtils.hide(screen.binding!!.removeAssigneeIcon)
}
