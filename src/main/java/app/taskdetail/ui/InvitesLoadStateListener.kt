/*
 * Toggles the invitees sheet's label, value and detail views as paging load states change. Nothing
 * changes until refresh is idle and appending has reached the end.
 */
package app.taskdetail.ui

import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import com.zoho.mail.task.features.taskdetail.view.InvitesAssigneeBottomSheet
import util.ViewUtils

// Load-state listener of the invitees list: once the load has finished, shows the empty label or the list.
class InvitesLoadStateListener(
    private val sheet: InvitesAssigneeBottomSheet,
    private val showEmptyLabel: Boolean
) : (CombinedLoadStates) -> Unit {

    override fun invoke(loadStates: CombinedLoadStates) {
        // Requiring both checks skips in-between states, such as a running refresh or more pages
        // still to append.
        if (loadStates.source.refresh is LoadState.NotLoading && loadStates.append.endOfPaginationReached) {
            val adapter = sheet.invitesAdapter
            val binding = sheet.binding
            // A null adapter is treated like a non-empty list and shows only detail.
            if (adapter != null && adapter.itemCount == 0) {
                // For an empty list, showEmptyLabel picks label plus detail; otherwise only value
                // shows.
                if (showEmptyLabel) {
                    ViewUtils.show(binding.label)
                    ViewUtils.hide(binding.value)
                    ViewUtils.show(binding.detail)
                } else {
                    ViewUtils.hide(binding.label)
                    ViewUtils.show(binding.value)
                    ViewUtils.hide(binding.detail)
                }
            } else {
                ViewUtils.hide(binding.label)
                ViewUtils.hide(binding.value)
                ViewUtils.show(binding.detail)
            }
        }
    }
}
