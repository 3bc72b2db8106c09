/*
 * Callback for AdvancedSearchResultFragment. Kind 0 takes an AllCustomStatusDTO and sets up the
 * paged result list, and any other kind navigates up. Setup builds the adapter, attaches it with a
 * LinearLayoutManager, and then starts two coroutines in the view lifecycle scope. The first
 * watches the adapter's load states to toggle the empty layout, progress bar and empty state. The
 * second feeds viewModel.results into the adapter. The query is set before results are collected,
 * and refresh starts the first load.
 */
package app.navargs

import app.adapters.SearchResultAdapter
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.View
import com.zoho.mail.task.features.datasync.data.AllCustomStatusDTO
import com.zoho.mail.task.features.search.view.AdvancedSearchResultFragment
import com.zoho.mail.task.features.todolist.data.ToDoListSearchMetaDTO
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class AdvancedSearchResultCallback(
    private val fragment: AdvancedSearchResultFragment,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                // Any payload that is not an AllCustomStatusDTO makes this cast throw.
                val allCustomStatusDTO = p1 as AllCustomStatusDTO
                // The adapter must be assigned before the collectors below read it through the
                // fragment.
                fragment.advancedSearchResultAdapter = SearchResultAdapter(fragment, allCustomStatusDTO)
                fragment.binding.recyclerView.setHasFixedSize(true)
                fragment.binding.recyclerView.adapter = fragment.advancedSearchResultAdapter
                fragment.layoutManager = LinearLayoutManager(fragment.requireContext())
                fragment.binding.recyclerView.layoutManager = fragment.layoutManager
                // This collector and the results collector below both use the view lifecycle
                // scope.
                fragment.viewLifecycleOwner.lifecycleScope.launch {
                    // collectLatest drops handling of an older load state when a newer one
                    // arrives.
                    fragment.advancedSearchResultAdapter.loadStateFlow.collectLatest { loadState ->
                        // Shown while loading with no items yet
                        val isLoadingWithNoItems =
                            (loadState.refresh is LoadState.Loading || loadState.append is LoadState.Loading) &&
                                    fragment.advancedSearchResultAdapter.itemCount == 0
                        // For example, a refresh in Loading with itemCount 0 shows the layout, and
                        // the first loaded item hides it.
                        fragment.binding.emptyStateLayout.visibility =
                            if (isLoadingWithNoItems)
                                View.VISIBLE
                            else
                                View.GONE

                        // Show a progress spinner for triggering the next page
                        if (loadState.append is LoadState.Loading) {
                            // Only append loading shows the bar. Refresh loading leaves it as it
                            // is.
                            fragment.binding.progressBar.visibility = View.VISIBLE
                        }
                        // NotLoading or an append Error hides the bar.
                        if (loadState.append is LoadState.NotLoading || loadState.append is LoadState.Error) {
                            fragment.binding.progressBar.visibility = View.GONE
                        }

                        // Once a refresh finishes or fails, the item count alone decides whether
                        // the empty state shows.
                        if (loadState.refresh is LoadState.NotLoading || loadState.refresh is LoadState.Error) {
                            if (fragment.advancedSearchResultAdapter.itemCount == 0)
                                with(AdvancedSearchResultFragment) { fragment.showEmptyState(true) } else
                                with(AdvancedSearchResultFragment) { fragment.showEmptyState(false) }
                        }
                    }
                }
                // Pull to Refresh Listener
                fragment.binding.showAllSwipe.setOnRefreshListener {
                }
                // The query is set from fragment.url before the results collector starts.
                fragment.viewModel.mutableQuery.setValue(fragment.url)

                fragment.viewLifecycleOwner.lifecycleScope.launch {
                    // collectLatest cancels a suspended submitData when newer PagingData arrives,
                    // so the adapter only follows the latest generation.
                    fragment.viewModel.results.collectLatest { pagingData ->
                        fragment.binding.showAllSwipe.isRefreshing = false
                        // The cast is unchecked, so a wrong item type only fails later, when items
                        // are bound.
                        fragment.advancedSearchResultAdapter.submitData(pagingData as PagingData<ToDoListSearchMetaDTO.TaskDTO>)
                    }
                }
                // Initial data load
                fragment.advancedSearchResultAdapter.refresh()
                // The swipe layout only becomes visible after the list is fully wired.
                fragment.binding.showAllSwipe.visibility = View.VISIBLE
            }

            else -> {
                // Uses the fragment's NavController to pop back to the previous destination.
                val navController = fragment.findNavController()
                navController.navigateUp()
            }
        }
    }
}
