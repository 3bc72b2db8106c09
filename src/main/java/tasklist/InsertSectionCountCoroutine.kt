/*
 * Stores the given section count model through the view model's data repository; the scope
 * argument is unused.
 */
package tasklist

import sections.SectionModel
import com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel
import kotlinx.coroutines.CoroutineScope

class InsertSectionCountCoroutine(
    private val viewModel: TaskListScreenViewModel,
    private val model: SectionModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.dataRepository.insertSectionCount(model)
    }
}
