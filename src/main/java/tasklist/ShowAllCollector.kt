package tasklist

import com.zoho.mail.task.features.todolist.viewmodel.ShowAllListScreenViewModel
import kotlinx.coroutines.flow.FlowCollector

// Hands each result of a show-all action to the screen: kind 0 (archive) through searchResults, any other kind (delete) through lists.
class ShowAllCollector(
    private val viewModel: ShowAllListScreenViewModel,
    private val kind: Int
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (kind == 0) {
            viewModel.mutableSearchResults.value = value
        } else {
            viewModel.mutableLists.value = value
        }
    }
}
