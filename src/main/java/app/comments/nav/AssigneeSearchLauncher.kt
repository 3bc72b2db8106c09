/*
 * Runs an assignee search for the sheet. The query passes through f_2.j0, and the view model turns
 * it into a flow of paged contacts. Each page, minus the signed-in user, goes to the contacts
 * adapter, and the list's visibility then follows the adapter's item count. Because collectLatest
 * is used, a new emission cancels the handling of the one before it. execute suspends until the
 * flow completes or the calling coroutine is cancelled.
 */
package app.comments.nav

import B0.K_2
import T7.f_2
import account.flows.AuthManager
import android.view.View
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts
import com.zoho.mail.task.features.datasync.viewmodel.DataSyncScreenViewModel
import com.zoho.mail.task.features.taskdetail.comments.view.AddReplyBottomSheet
import kotlinx.coroutines.flow.collectLatest

class AssigneeSearchLauncher(
    val sheet: AddReplyBottomSheet,
    val query: String,
) {
    suspend fun execute() {
        // The cast throws ClassCastException if dataSyncViewModel holds any other type.
        val vm = sheet.dataSyncViewModel as DataSyncScreenViewModel
        val filteredQuery = f_2.j0(query)
        val pagerFlow = vm.getAssigneeSearchResultsPaged(filteredQuery)
        pagerFlow.collectLatest { pagingData ->
            sheet.binding.recyclerView.visibility = View.VISIBLE

            // Leave the signed-in user out of the assignee results
            val filteredData = K_2.b(pagingData) { contact: OrgContacts ->
                contact.zuid != AuthManager.getCurrentUser()?.zuid
            }

            sheet.contactsAdapter.e(filteredData)
            if ((sheet.contactsAdapter?.itemCount ?: 0) <= 0) {
                // Empty state handled by visibility
                sheet.binding.recyclerView.visibility = View.GONE
            } else {
                sheet.binding.recyclerView.visibility = View.VISIBLE
            }
        }
    }
}
