package tasklist

import com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel

suspend fun TaskListScreenViewModel.replaceSectionCounts(
    list: ArrayList<SectionCount>
) {
    // Delete runs first so the inserted list fully replaces earlier counts.
    dataRepository.deleteAllSectionData()
    dataRepository.insertAllSectionCount(
        list
    )
}
