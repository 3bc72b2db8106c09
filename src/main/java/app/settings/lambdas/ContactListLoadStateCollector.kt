/*
 * Suspending block that collects the adapter's c flow with collectLatest and passes each w_2
 * emission to ContactListLoadStateObserver; if the adapter or c is null it returns without
 * collecting anything.
 */
package app.settings.lambdas

import com.zoho.mail.task.features.settings.view.ContactListScreen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class ContactListLoadStateCollector(
    private val screen: ContactListScreen
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        screen.adapter?.c?.collectLatest(
            ContactListLoadStateObserver(
                screen
            )
        )
    }
}
