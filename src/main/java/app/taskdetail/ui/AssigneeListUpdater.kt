/*
 * Takes each paging snapshot of assignees and shows it in the sheet. It turns off the syncing
 * indicator, attaches the sheet's assignee adapter to the list view, submits the snapshot to that
 * adapter, and then passes the sheet's placeholder to setSelectedZuid.
 */
package app.taskdetail.ui

import androidx.paging.PagingData
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zoho.mail.task.features.taskdetail.view.MultipleAssigneeBottomSheet

final class AssigneeListUpdater(
    private val sheet: MultipleAssigneeBottomSheet
) : suspend (PagingData<*>) -> Unit {
    override suspend fun invoke(pagingData: PagingData<*>) {
        val multipleAssigneeBottomSheet = sheet
        multipleAssigneeBottomSheet.setSyncing(false)
        // binding!! throws if the sheet has no binding, so this must only run while the sheet's
        // view exists.
        val fragmentAssigneeSheetBinding = multipleAssigneeBottomSheet.binding!!
        val recyclerView = fragmentAssigneeSheetBinding.containerB as RecyclerView
        val pagingAdapter = multipleAssigneeBottomSheet.assigneeAdapter
        recyclerView.setAdapter(pagingAdapter)
        // The adapter is cast to an Any-typed paging adapter so the wildcard snapshot can be
        // submitted. A null adapter skips both the submit and the selection step.
        @Suppress("UNCHECKED_CAST")
        val pagingAdapter2 = multipleAssigneeBottomSheet.assigneeAdapter as PagingDataAdapter<Any, *>?
        if (pagingAdapter2 != null) {
            @Suppress("UNCHECKED_CAST")
            pagingAdapter2.submitData(pagingData as PagingData<Any>)
        }
        val pagingAdapter3 = multipleAssigneeBottomSheet.assigneeAdapter
        if (pagingAdapter3 != null) {
            pagingAdapter3.setSelectedZuid(multipleAssigneeBottomSheet.placeholder)
        }
    }
}
