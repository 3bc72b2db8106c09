/*
 * Suspending block that asks the screen's view model for paged assignee search results matching
 * the stored query text.
 */
package app.settings.lambdas

import com.zoho.mail.task.features.settings.view.ContactListScreen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class AssigneeSearchCollector(
    private val screen: ContactListScreen,
    private val query: CharSequence
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // Each emission goes to AssigneeSearchSubmitter, and collectLatest cancels its unfinished
        // handling of an older emission when a newer one arrives.
        screen.viewModel.value.getAssigneeSearchResultsPaged(query.toString())
            .collectLatest(AssigneeSearchSubmitter(screen))
    }
}
