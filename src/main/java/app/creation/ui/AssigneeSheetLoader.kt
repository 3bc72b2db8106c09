/*
 * Picks where the sheet's assignees come from. When the group id equals the signed-in user's zuid,
 * it collects paged contacts. Otherwise it loads that group's members and observes them.
 */
package app.creation.ui

import account.flows.AuthManager
import com.zoho.mail.task.features.creation.view.CreationAssigneeBottomSheet
import kotlinx.coroutines.flow.collectLatest

internal class AssigneeSheetLoader(
    private val sheet: CreationAssigneeBottomSheet,
) {
    suspend operator fun invoke() {
        val groupId = sheet.groupId
        val currentZuid = AuthManager.currentUser?.zuid
        // With no signed-in user currentZuid is null, so a null groupId also takes the paged
        // branch.
        if (groupId == currentZuid) {
            val collector = AssigneePagerCollector(sheet)
            sheet.dataSyncViewModel.value
                .pagerData
                .collectLatest(collector::invoke)
        } else {
            sheet.taskListViewModel.loadGroupMembers(sheet.groupId)
            sheet.taskListViewModel.groupMembers.e(
                sheet.viewLifecycleOwner,
                AssigneeListObserver(sheet, 1),
            )
        }
    }
}
