/*
 * Suspending block that collects pagerData straight from the screen's view model, without a cast,
 * and hands each emission to PagerDataSubmitter.
 */
package app.settings.lambdas

import com.zoho.mail.task.features.settings.view.ContactListScreen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class PagerDataCollector(
    private val screen: ContactListScreen
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        screen.viewModel.value.pagerData.collectLatest(PagerDataSubmitter(screen))
    }
}
