/*
 * Shows an assignee list in the sheet and feeds it a page stream. Each call turns syncing off,
 * attaches the sheet's adapter, and swaps in a fresh load-state listener before submitting data.
 */
package app.taskdetail.ui

import androidx.recyclerview.widget.RecyclerView
import app.annotation.SwitchLambda
import androidx.paging.CombinedLoadStates
import androidx.paging.PagingData
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts
import com.zoho.mail.task.features.taskdetail.view.MultipleAssigneeBottomSheet

class AssigneeSheetLoader(
    private val sheet: MultipleAssigneeBottomSheet,
) {
    private var loadStateListener: ((CombinedLoadStates) -> Unit)? = null
    suspend fun load(items: PagingData<OrgContacts>) {
        sheet.setSyncing(false)
        (sheet.binding!!.containerB as RecyclerView).adapter = sheet.assigneeAdapter
        // Dropping the previous listener keeps repeated load calls from stacking listeners on one
        // adapter.
        loadStateListener?.let { sheet.assigneeAdapter?.removeLoadStateListener(it) }
        val listener: (CombinedLoadStates) -> Unit = { states -> SwitchLambda(
                kind = 8,
                sheet,
            )(states.source) }
        loadStateListener = listener
        sheet.assigneeAdapter?.addLoadStateListener(
            listener,
        )
        // submitData suspends while the stream is collected, so the listener has to be registered
        // before this call.
        sheet.assigneeAdapter?.submitData(items)
    }
}
