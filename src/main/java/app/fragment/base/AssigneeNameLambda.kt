/*
 * Suspend action that writes the given contact's name into the sub-task detail's assignee text. A
 * null contact sets the text to null.
 */
package app.fragment.base

import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts
import com.zoho.mail.task.features.taskdetail.subtaskdetail.view.SubTaskDetailFragment
import kotlinx.coroutines.CoroutineScope

class AssigneeNameLambda(
    private val fragment: SubTaskDetailFragment,
    private val contacts: OrgContacts?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // binding2 must be set when this runs, or the !! throws.
        fragment.binding2!!.detailAssignee
            .text =
            contacts?.name
    }
}
