package app.todolist.callbacks

import androidx.paging.PagingData
import com.zoho.mail.task.features.todolist.view.ShowAllTasksScreen

// Clears the tasks adapter by submitting empty paging data.
internal class EmptyPagingCollector(private val screen: ShowAllTasksScreen) {
    /**
     * Needs a coroutine; static empty PagingData clears every shown task.
     */
    suspend fun collect() {
        screen.showAllTasksAdapter.submitData(PagingData.from(emptyList()))
    }
}
