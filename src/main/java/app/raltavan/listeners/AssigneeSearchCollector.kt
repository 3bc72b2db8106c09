package app.raltavan.listeners

import android.text.Editable
import androidx.paging.filter
import androidx.recyclerview.widget.RecyclerView
import account.flows.AuthManager
import app.annotation.Logger
import com.zoho.mail.task.features.raltavan.view.AddMembersBottomSheet
import kotlinx.coroutines.flow.collectLatest

/**
 * Collects the paged assignee search results for the given query.
 *
 * Members that were already added and the current user are left out before the
 * results are handed to the list adapter.
 */
suspend fun AddMembersBottomSheet.assigneeSearchCollector(s: Editable) {
    // Load a new pager for the search query
    val newPager = dataSyncViewModel.value.getAssigneeSearchResultsPaged(s.toString())

        // collectLatest cancels the block still running for an older emission, so only the newest
        // result set is filtered and submitted.
        newPager.collectLatest { pagingData ->
            // Filter out already added members and the current user
            val initialContactStrings = ArrayList<String>(allMembers.size)
            // Rebuilt on every emission, so members added since the last one are also left out.
            for (item in allMembers) {
                initialContactStrings.add(item.zuid)
            }

            val filteredData = pagingData.filter { contact ->
                Logger.logMessage("Filter group members item : ", contact.zuid, "message")
                // If no current user is known, this compares against null.
                contact.zuid !in initialContactStrings && contact.zuid != AuthManager.getCurrentUser()?.zuid
            }

            setLoadingVisible(false)
            (binding.containerB as RecyclerView).adapter = selectedChipAdapter
            selectedChipAdapter?.submitData(filteredData)
        }
}
