package app.raltavan.listeners

import account.flows.AuthManager
import androidx.paging.filter
import androidx.recyclerview.widget.RecyclerView
import app.annotation.Logger
import databinding.AddMembersBottomSheetBinding
import views.hide
import com.zoho.mail.task.features.raltavan.view.AddMembersBottomSheet
import kotlinx.coroutines.flow.collectLatest

/**
 * Collects the paged assignee results for an empty query.
 *
 * Members that were already added and the current user are left out before the
 * results are handed to the list adapter.
 *
 * @param binding Layout binding whose label and value views are updated
 */
suspend fun AddMembersBottomSheet.assigneeInitialLoader(binding: AddMembersBottomSheetBinding) {
        // Load a new pager with an empty query
        val newPager = dataSyncViewModel.value.getAssigneeSearchResultsPaged("")

        // collectLatest drops the work for an older emission once a newer one arrives.
        newPager.collectLatest { pagingData ->

            // filter out already added and self contacts
            val initialContactStrings = ArrayList<String>(allMembers.size)
            // Rebuilt on every emission, so members added meanwhile are also excluded.
            for (item in allMembers) {
                initialContactStrings.add(item.zuid)
            }

            val filteredData = pagingData.filter { contactItem ->
                Logger.logMessage("Filter group members item : ", contactItem.zuid, "message")
                // The predicate runs lazily as pages load. If no current user is known, it
                // compares against null.
                contactItem.zuid !in initialContactStrings && contactItem.zuid != AuthManager.getCurrentUser()?.zuid
            }

            // These views belong to the passed binding and are hidden again on every emission.
            binding.label.hide()
            binding.value.hide()

            setLoadingVisible(false)
            // The list lives in the sheet's own binding, not in the passed one
            (this.binding.containerB as RecyclerView).adapter = selectedChipAdapter
            selectedChipAdapter?.submitData(filteredData)
        }
}
