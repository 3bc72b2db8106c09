/*
 * Collects the repository's custom-status flow, fetched from the status API URL, with a kind-0
 * collector, so a suspended caller wakes once statuses arrive or an error comes back, and receives
 * no data.
 */
package app.widget

import com.zoho.mail.task.features.datasync.util.DataSyncUtils
import com.zoho.mail.task.features.widgets.TodayListWidget
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

class CustomStatusFetchCoroutine(
    private val widget: TodayListWidget,
    private val continuation: Continuation<Any?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val repository = widget.repository
        val allCustomStatus =
            repository.getAllCustomStatus(DataSyncUtils.getAllStatusApiUrl())
        allCustomStatus.collect(WidgetResultCollector(continuation, 0))
    }
}
