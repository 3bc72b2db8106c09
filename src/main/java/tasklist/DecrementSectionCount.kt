/*
 * Lowers by one the stored count of the first section whose key equals bucketKey and saves it. If
 * no key matches, nothing is saved.
 */
package tasklist

import com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel
import sections.SectionModel

class DecrementSectionCount(
    private val viewModel: TaskListScreenViewModel,
    private val bucketKey: String
) {
    suspend fun execute() {
        val sections = (viewModel.remoteStore as SectionListHolder).sections()
        var section: SectionModel? = null
        for (s in sections) {
            if (s.key == bucketKey) {
                section = s
                break
            }
        }
        if (section != null) {
            // An unparseable count is treated as 0, and the result never goes below 0. For
            // example, "3" becomes "2", while "0" and "abc" both become "0".
            val count = section.count.toIntOrNull() ?: 0
            section.count = Math.max(0, count - 1).toString()
            viewModel.dataRepository.updateSection(section)
        }
    }
}
