/*
 * Suspend action that puts the sub-task assignee area back into its unassigned state. It hides the
 * list, shows the assignee text with the add-assignee prompt, and hides the remove control.
 */
package app.fragment.base

import android.view.View
import com.zoho.mail.task.R
import com.zoho.mail.task.features.taskdetail.subtaskdetail.view.SubTaskDetailFragment
import kotlinx.coroutines.CoroutineScope
import util.ViewUtils

class ClearAssigneeLambda(private val fragment: SubTaskDetailFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // INVISIBLE hides the list but keeps its layout space.
        fragment.binding2!!.recyclerView.visibility =
            View.INVISIBLE
        ViewUtils.show(fragment.binding2!!.detailAssignee)
        fragment.binding2!!.detailAssignee
            .text =
            fragment.resources.getString(R.string.task_detail_add_assignee)
        ViewUtils.hide(fragment.binding2!!.detailAssigneeRemove)
    }
}
