package app.taskdetail.ui

import com.zoho.mail.task.features.taskdetail.view.MultipleAssigneeBottomSheet
import kotlinx.coroutines.flow.collectLatest

/**
 * Collects the paged assignee results for an empty query and hands each page to
 * [AssigneeResultsCollector].
 */
internal class AssigneeLoadCoroutine(
    private val sheet: MultipleAssigneeBottomSheet
) {
    suspend operator fun invoke() {
        val dataSyncVm = sheet.dataSyncViewModel
        // The empty query loads results without a search term. Pending assignees are passed the
        // same way as in the search path.
        // One collector for all pages, so it can remove the load-state listener it added before.
        val collector = AssigneeResultsCollector(sheet)
        dataSyncVm.getAssigneeSearchResultsPagedOrderBy("", sheet.pendingAssignees)
            .collectLatest {
                collector.invoke(it)
            }
    }
}
