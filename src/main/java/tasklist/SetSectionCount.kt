/*
 * Overwrites the count of one section with the given value and saves it through the data
 * repository.
 */
package tasklist

import com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel
import sections.SectionModel

class SetSectionCount(
    private val viewModel: TaskListScreenViewModel,
    private val count: Int
) {
    suspend fun execute() {
        val sections = (viewModel.remoteStore as SectionListHolder).sections()
        var section: SectionModel? = null
        // first section that is either the "delayed" or the "today" bucket
        for (s in sections) {
            if (s.key == "delayed") { section = s; break }
            if (s.key == "today") { section = s; break }
        }
        if (section != null) {
            section.count = count.toString()
            viewModel.dataRepository.updateSection(section)
        }
    }
}
