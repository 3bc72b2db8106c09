package app.notification.feed

import androidx.paging.PagingData
import com.zoho.mail.task.features.notificationcenter.view.NotificationFeedPageFragment

// Initial empty paging data submission to adapter
suspend fun NotificationFeedPageFragment.initializeFeed() {
    // A static empty list starts the adapter at zero items, nothing loading.
    adapter.submitData(
        PagingData.from(mutableListOf())
    )
}
