/*
 * Records a recent search filter through the view model's store, switching to that store's
 * dispatcher for the write, so callers can invoke it from any coroutine context.
 */
package app.search.recent

import com.zoho.mail.task.features.search.viewmodel.RecentSearchViewModel
import search.filter.db.SearchRepository
import kotlinx.coroutines.withContext
import app.search.model.RecentSearches

class RecentSearchLoader(
    private val viewModel: RecentSearchViewModel,
    private val filter: RecentSearches
) {
    suspend operator fun invoke() {
        // The cast throws ClassCastException when the store is not a SearchRepository, before any
        // work starts.
        val repository = viewModel.store as SearchRepository
        // Runs the repository work on the repository's own dispatcher
        withContext(repository.dispatcher) { repository.addRecentSearch(filter) }
    }
}
