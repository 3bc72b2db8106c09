/*
 * Switches the sub-task assignee area to its unassigned look; each binding2 access uses !!, so it
 * throws if the view binding is null.
 */
package app.fragment.base

import android.view.View
import com.zoho.mail.task.R
import com.zoho.mail.task.features.taskdetail.subtaskdetail.view.SubTaskDetailFragment
import util.ViewUtils

/** Hides the assignee list and shows the assignee as unassigned. */
class AssigneeEmptyState(
    val frag: SubTaskDetailFragment,
) {
    fun run() {
        // INVISIBLE, not GONE, keeps the list's layout space.
        frag.binding2!!.recyclerView.visibility = View.INVISIBLE
        ViewUtils.visible(frag.binding2!!.assigneeNameText)
        frag.binding2!!.assigneeNameText.text = frag.resources.getString(R.string.unassigned_text)
        ViewUtils.invisible(frag.binding2!!.removeAssigneeIcon)
    }
}
