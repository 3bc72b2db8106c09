package tasklist

import com.zoho.mail.task.features.todolist.viewmodel.TagTasksViewModel
import app.todolist.remote.TodoListTagPagingSource

/**
 * Creates the paging source for the currently selected tag and keeps it on the view model.
 */
fun TagTasksViewModel.tagTasksUseCase(): TodoListTagPagingSource {
    // A null tag value falls back to an empty filter string.
    val tagFilter = tags.value ?: ""
    // Each call replaces the stored source, so the view model always holds the latest one.
    return TodoListTagPagingSource(listRepository, tagFilter).also { tagTasksUseCase = it }
}
