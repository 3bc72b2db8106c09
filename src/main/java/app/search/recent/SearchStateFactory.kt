/*
 * Builds a new paging source from the view model's repository and current query, and stores each
 * new source on the view model as it is created.
 */
package app.search.recent

import com.zoho.mail.task.features.search.viewmodel.AdvancedSearchResultViewModel
import app.todolist.remote.TodoListSearchPagingSource

class SearchStateFactory(private val viewModel: AdvancedSearchResultViewModel) : () -> TodoListSearchPagingSource {
    override operator fun invoke(): TodoListSearchPagingSource {
        // The query is read at call time, so each new source uses the latest value, converted to a
        // String.
        return TodoListSearchPagingSource(viewModel.repository, "${viewModel.query.value}").also {
            viewModel.searchQuery = it
        }
    }
}
