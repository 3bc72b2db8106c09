/*
 * Feeds each paging snapshot from viewModel.sharedFeed into the adapter, then updates the options
 * menu, the first row's colour and the swipe-refresh indicator.
 */
package app.notification.feed

import androidx.core.content.ContextCompat
import com.zoho.mail.task.features.notificationcenter.view.NotificationFeedPageFragment
import kotlinx.coroutines.flow.collectLatest

// Data flow from ViewModel
suspend fun NotificationFeedPageFragment.observeFeedModel() {
    viewModel.sharedFeed.collectLatest { feed ->
        adapter.submitData(feed)
        activity?.invalidateOptionsMenu()
        if (pendingFlag) {
            // findViewHolderForAdapterPosition returns null when row 0 is not laid out, so the
            // colour change is then skipped.
            val viewHolder = binding!!.rdNotificationFeed.findViewHolderForAdapterPosition(0)
            viewHolder?.itemView?.setBackgroundColor(ContextCompat.getColor(binding!!.root.context, 2131100708))
            adapter.notifyItemChanged(0)
        }
        binding!!.swipeRefreshing.isRefreshing = false
    }
}
