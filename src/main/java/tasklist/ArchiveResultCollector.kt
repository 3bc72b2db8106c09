package tasklist

import com.zoho.mail.task.features.todolist.viewmodel.TagTasksViewModel
import kotlinx.coroutines.flow.FlowCollector

// Hands each result of a tag-list action to the screen: kind 0 (archive) through selectedTag, any other kind (tag tasks) through status.
class ArchiveResultCollector(
    private val viewModel: TagTasksViewModel,
    private val kind: Int
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (kind == 0) {
            viewModel.mutableSelectedTag.value = value
        } else {
            viewModel.mutableStatus.value = value
        }
    }
}
