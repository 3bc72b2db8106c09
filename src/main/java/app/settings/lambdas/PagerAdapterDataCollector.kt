/*
 * Suspending block that casts the screen's view model to DataSyncScreenViewModel and collects its
 * pagerData with collectLatest, handing each emission to PagerAdapterDataSubmitter.
 */
package app.settings.lambdas

import com.zoho.mail.task.features.datasync.viewmodel.DataSyncScreenViewModel
import com.zoho.mail.task.features.settings.view.ContactListScreen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class PagerAdapterDataCollector(
    private val screen:ContactListScreen
) : suspend (CoroutineScope) -> Unit {
    /**
     * The view model must be a DataSyncScreenViewModel, or the cast throws ClassCastException.
     */
    override suspend operator fun invoke(scope: CoroutineScope) {
        (screen.viewModel.value as DataSyncScreenViewModel).pagerData.collectLatest(PagerAdapterDataSubmitter(screen))
    }
}
