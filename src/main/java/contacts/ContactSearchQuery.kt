package contacts

import com.zoho.mail.task.features.settings.view.ContactListScreen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

// Shows in the contact list the contacts that match the typed text.
class ContactSearchQuery(val screen: ContactListScreen, val query: CharSequence?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        screen.viewModel.getSearchedPagerData(query.toString()).collectLatest { pagingData ->
            screen.adapter.submitData(pagingData)
        }
    }
}
