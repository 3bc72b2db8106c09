package app.todolist.callbacks

import android.view.View
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import com.zoho.mail.task.features.todolist.view.TagTasksListScreen

/**
 * Collects paging load states for the tag task list. The empty-state layout is visible only while
 * a refresh or append is loading and the adapter has no items. Once the refresh settles, by
 * success or error, showEmptyState is told whether the adapter is empty.
 */
class TagTasksEmptyStateCollector(private val screen: TagTasksListScreen) : suspend (CombinedLoadStates) -> Unit {
    override suspend fun invoke(p1: CombinedLoadStates) {
        screen.binding.emptyStateLayout.visibility = if ((p1.refresh is LoadState.Loading || p1.append is LoadState.Loading) && screen.tagTasksAdapter.itemCount == 0) {
            View.VISIBLE
        } else {
            View.GONE
        }
        when {
            (p1.refresh is LoadState.NotLoading || p1.refresh is LoadState.Error) -> { if (screen.tagTasksAdapter.itemCount == 0) { screen.showEmptyState(true) } else { screen.showEmptyState(false) } }
        }
    }
}
