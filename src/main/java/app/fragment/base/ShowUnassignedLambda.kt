/*
 * Suspend action that shows the add-assignee prompt and hides the remove control. Unlike
 * ClearAssigneeLambda, it leaves the list and the text's visibility as they are.
 */
package app.fragment.base

import com.zoho.mail.task.R
import com.zoho.mail.task.features.taskdetail.subtaskdetail.view.SubTaskDetailFragment
import kotlinx.coroutines.CoroutineScope
import util.ViewUtils

class ShowUnassignedLambda(private val fragment: SubTaskDetailFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.binding2!!.detailAssignee.text = fragment.resources.getString(R.string.task_detail_add_assignee)
        ViewUtils.hide(fragment.binding2!!.detailAssigneeRemove)
    }
}
