package app.taskdetail.ui

import com.zoho.mail.task.features.taskdetail.view.MultipleAssigneeBottomSheet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

/**
 * Collects the assignee pager data of the data-sync view model into the
 * bottom sheet's adapter.
 */
final class PersonalAssigneePagerCollector(
    private val sheet: MultipleAssigneeBottomSheet
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val multipleAssigneeBottomSheet = sheet
        // pendingAssignees selects which pager data getPagerData returns.
        val flow = multipleAssigneeBottomSheet.dataSyncViewModel.getPagerData(multipleAssigneeBottomSheet.pendingAssignees)
        val collectLatest = AssigneeListUpdater(multipleAssigneeBottomSheet)
        // collectLatest cancels an update still running for older page data when newer data
        // arrives.
        flow.collectLatest(collectLatest)
    }
}
