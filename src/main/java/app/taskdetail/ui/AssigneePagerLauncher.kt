/*
 * Collects the paged assignee stream for the sheet's pending assignees and, on each emission, ends
 * the syncing state and binds the page data to the sheet's assignee adapter.
 */
package app.taskdetail.ui

import com.zoho.mail.task.features.datasync.viewmodel.DataSyncScreenViewModel
import com.zoho.mail.task.features.taskdetail.view.MultipleAssigneeBottomSheet
import kotlinx.coroutines.flow.collectLatest

class AssigneePagerLauncher(
    private val sheet: MultipleAssigneeBottomSheet
) {

    suspend fun launch() {
        val vm = sheet.dataSyncViewModel
        val pager = vm.getPagerData(sheet.pendingAssignees)
        pager.collectLatest { pagingData ->
            sheet.setSyncing(false)
            // Throws NullPointerException if the sheet's binding is already null when a page
            // arrives.
            val binding = sheet.binding!!
            binding.containerB.adapter = sheet.assigneeAdapter
            sheet.assigneeAdapter?.submitData(pagingData)
            sheet.assigneeAdapter?.notifyDataSetChanged()
        }
    }
}
