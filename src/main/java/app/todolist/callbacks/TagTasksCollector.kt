/*
 * Coroutine body that collects the tag task adapter's load states and hands each one to the
 * empty-state collector. collectLatest cancels handling of a state once a newer one arrives.
 */
package app.todolist.callbacks

import com.zoho.mail.task.features.todolist.view.TagTasksListScreen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class TagTasksCollector(val screen: TagTasksListScreen): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        screen.tagTasksAdapter.loadStateFlow.collectLatest(TagTasksEmptyStateCollector(screen))
    }
}
