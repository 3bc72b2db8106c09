/*
 * Streams paged assignee search results for an empty query into the invites sheet's adapter.
 * Contacts already in the sheet's temporary list are filtered out, and each new page set is
 * submitted with a single load-state listener attached.
 */
package app.taskdetail.ui

import androidx.paging.filter
import com.zoho.mail.task.features.datasync.viewmodel.DataSyncScreenViewModel
import com.zoho.mail.task.features.taskdetail.view.InvitesAssigneeBottomSheet
import kotlinx.coroutines.flow.collectLatest

class AssigneeSearchLoader(
    private val sheet: InvitesAssigneeBottomSheet
) {
    /**
     * Runs until the calling coroutine is cancelled, because collectLatest keeps collecting the
     * paged flow. Each new PagingData emission cancels the block still handling the previous one.
     */
    suspend fun load() {
        // Created once outside the collector, so every emission reuses the same listener instance.
        val loadStateListener = InvitesLoadStateListener(sheet, true)
        (sheet.dataSyncViewModel.value as DataSyncScreenViewModel)
            .getAssigneeSearchResultsPaged("")
            .collectLatest { pagingData ->
                // contacts already picked in the sheet are left out of the search results
                val exclusions = sheet.tempContactList.map { it.zuid }
                val filteredData = pagingData.filter(InvitedMembersFilter(exclusions, sheet))

                sheet.setSyncing(false)
                // Reassigned on every emission, so the list always shows the adapter that receives
                // the submitted data.
                sheet.binding!!.containerB.adapter = sheet.invitesAdapter

                // Removing before adding keeps this listener registered at most once, even though
                // the block runs again for each emission.
                sheet.invitesAdapter?.removeLoadStateListener(loadStateListener)
                sheet.invitesAdapter?.addLoadStateListener(loadStateListener)
                sheet.invitesAdapter?.submitData(filteredData)
            }
    }
}
