/*
 * Shows the no-collaborators message in place of the assignee list and hides the remove icon. The
 * list is made invisible, so it keeps its layout space.
 */
package app.taskdetail.ui

import android.view.View
import com.zoho.mail.task.R
import com.zoho.mail.task.features.taskdetail.view.TaskDetailScreen
import util.ViewUtils

internal suspend fun TaskDetailScreen.hideAssigneeCoroutine() {
    binding!!.recyclerView.visibility = View.INVISIBLE
    ViewUtils.show(binding!!.assigneeText)
    binding!!.assigneeText.text = resources.getString(R.string.TMAIL_NO_COLLABORATORS)
    ViewUtils.hide(binding!!.removeAssigneeIcon)
}
