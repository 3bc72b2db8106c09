package app.taskdetail.ui

import androidx.paging.CombinedLoadStates
import androidx.paging.PagingData
import androidx.paging.filter
import androidx.recyclerview.widget.RecyclerView
import app.annotation.SwitchLambda
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts
import com.zoho.mail.task.features.taskdetail.view.MultipleAssigneeBottomSheet

/**
 * Drops the current user from an assignee page, ends the sheet's syncing state, attaches
 * the adapter to the sheet's list and submits the filtered page to it.
 */
internal class AssigneeResultsCollector(
    private val sheet: MultipleAssigneeBottomSheet
) {
    private var loadStateListener: ((CombinedLoadStates) -> Unit)? = null

    suspend operator fun invoke(it: PagingData<OrgContacts>) {
        val filteredData =
            it.filter(CurrentUserFilter())
        // Syncing ends as soon as a page arrives, before the adapter has shown it.
        sheet.setSyncing(false)
        (sheet.binding.containerB as RecyclerView).adapter = sheet.assigneeAdapter
        loadStateListener?.let { old -> sheet.assigneeAdapter?.removeLoadStateListener(old) }
        val listener: (CombinedLoadStates) -> Unit = { SwitchLambda(8, sheet)(it.source) }
        loadStateListener = listener
        sheet.assigneeAdapter?.addLoadStateListener(listener)
        // submitData suspends while this page is live, so under collectLatest a newer page cancels
        // it.
        sheet.assigneeAdapter?.submitData(filteredData)
    }
}
