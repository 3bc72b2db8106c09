/*
 * Fetches the paged assignee stream from the data sync view model for the sheet's pending
 * assignees and hands each page emission to an AssigneeResultsCollector.
 */
package app.taskdetail.ui

import com.zoho.mail.task.features.datasync.viewmodel.DataSyncScreenViewModel
import com.zoho.mail.task.features.taskdetail.view.MultipleAssigneeBottomSheet
import kotlinx.coroutines.flow.collectLatest

class AssigneePagerCollector(
    private val sheet: MultipleAssigneeBottomSheet
) {

    suspend fun collect() {
        val vm = sheet.dataSyncViewModel
        val pager = vm.getPagerData(sheet.pendingAssignees)
        pager.collectLatest(AssigneeResultsCollector(sheet)::invoke)
    }
}
