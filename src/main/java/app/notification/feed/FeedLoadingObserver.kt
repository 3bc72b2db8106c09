/*
 * Reflects the paging adapter's load states on the feed screen. For each emitted state it toggles
 * the loading spinner, updates the empty state once a refresh ends or fails, and scrolls to the
 * top when pendingFlag is set.
 */
package app.notification.feed

import android.view.View
import androidx.paging.LoadState
import com.zoho.mail.task.features.notificationcenter.view.NotificationFeedPageFragment
import kotlinx.coroutines.flow.collectLatest

// Adapter load-state loading indicator
suspend fun NotificationFeedPageFragment.observeFeedLoading() {
    adapter.loadStateFlow.collectLatest { state ->
        val isLoading = (state.refresh is LoadState.Loading || state.append is LoadState.Loading)
            && adapter.itemCount == 0
        // The spinner shows only while a refresh or append is loading and the adapter holds no
        // items, so a load behind existing rows leaves it hidden.
        binding!!.loadingProgress.apply {
            if (isLoading) {
                spinner.setAnimation(loadingAnimation)
            } else {
                spinner.setAnimation(null)
            }
            container.visibility = if (isLoading) View.VISIBLE else View.GONE
        }
        if (state.refresh is LoadState.NotLoading || state.refresh is LoadState.Error) {
            if (adapter.itemCount == 0) NotificationFeedPageFragment.showEmptyState(this, true) else NotificationFeedPageFragment.showEmptyState(this, false)
        }
        if (pendingFlag) {
            binding!!.rdNotificationFeed.layoutManager?.smoothScrollToPosition(binding!!.rdNotificationFeed, null, 0)
        }
    }
}
