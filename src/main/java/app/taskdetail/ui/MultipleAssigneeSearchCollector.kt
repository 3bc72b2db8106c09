/*
 * Reads the query from the editable once, when invoked, so later edits need another invocation to
 * search again.
 */
package app.taskdetail.ui

import android.text.Editable
import com.zoho.mail.task.features.taskdetail.view.MultipleAssigneeBottomSheet
import kotlinx.coroutines.flow.collectLatest

/**
 * Collects paged assignee search results for the entered query.
 */
internal class MultipleAssigneeSearchCollector(
    private val sheet: MultipleAssigneeBottomSheet,
    private val editable: Editable
) {
    suspend operator fun invoke() {
        val dataSyncVm = sheet.dataSyncViewModel
        // The loader is created once, so every page goes to one instance; collectLatest cancels an
        // unfinished load when a newer page arrives.
        dataSyncVm.getAssigneeSearchResultsPagedOrderBy(editable.toString(), sheet.pendingAssignees)
            .collectLatest(AssigneeSheetLoader(sheet)::load)
    }
}
