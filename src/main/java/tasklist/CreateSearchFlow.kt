package tasklist

import app.todolist.remote.TodoListPagingSource
import com.zoho.mail.task.features.todolist.viewmodel.ShowAllListScreenViewModel

class CreateSearchFlow(
    private val viewModel: ShowAllListScreenViewModel
) : () -> TodoListPagingSource {
    override operator fun invoke(): TodoListPagingSource {
        val pagingSource = TodoListPagingSource(
            viewModel.listRepository,
            viewModel.lists.value.toString()
        )
        // Each call replaces stateHolder, so the view model always points at the newest paging
        // source.
        viewModel.stateHolder = pagingSource
        return pagingSource
    }
}
