package contacts

import com.zoho.mail.task.features.settings.view.ContactListScreen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

// Shows the whole contact list again once the search text is cleared.
class ContactListLoader(val screen: ContactListScreen) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        screen.viewModel.getPagerData().collectLatest { pagingData ->
            screen.adapter.submitData(pagingData)
        }
    }
}
