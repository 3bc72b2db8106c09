/*
 * Deletes all stored section data and then inserts the given counts, in that order.
 */
package tasklist

import com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel
import sections.SectionModel

suspend fun TaskListScreenViewModel.replaceSectionCounts(
    list: ArrayList<SectionModel>
) {
    dataRepository.deleteAllSectionData()
    dataRepository.insertAllSectionCount(
        list
    )
}
