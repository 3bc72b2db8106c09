/*
 * Puts the assignee area into its empty state: the list is made invisible but keeps its layout
 * space, and the assignee label shows a hint string while its remove control is hidden.
 */
package app.fragment.base

import com.zoho.mail.task.R
import android.view.View
import com.zoho.mail.task.features.taskdetail.subtaskdetail.view.SubTaskDetailFragment
import util.ViewUtils

class AssigneeStateCoroutine(private val fragment: SubTaskDetailFragment) {
    suspend operator fun invoke() {
        fragment.binding!!.recyclerView.visibility = View.INVISIBLE
        ViewUtils.show(fragment.binding!!.detailAssignee)
        fragment.binding!!.detailAssignee.text = fragment.resources.getString(R.string.hint_add_priority)
        ViewUtils.hide(fragment.binding!!.detailAssigneeRemove)
    }
}
