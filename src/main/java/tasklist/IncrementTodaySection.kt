/*
 * Adds increment to the count of the first section keyed "today" and saves it. If there is no such
 * section, nothing changes.
 */
package tasklist

import com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel
import sections.SectionModel

class IncrementTodaySection(
    private val viewModel: TaskListScreenViewModel,
    private val increment: Int
) {
    suspend fun execute() {
        val sections = (viewModel.remoteStore as SectionListHolder).sections()
        var section: SectionModel? = null
        for (s in sections) {
            if (s.key == "today") {
                section = s
                break
            }
        }
        if (section != null) {
            // For example, "4" with increment 2 becomes "6". A negative increment is not floored
            // at zero, and a non-numeric count makes toInt throw.
            section.count = (section.count.toInt() + increment).toString()
            viewModel.dataRepository.updateSection(section)
        }
    }
}
