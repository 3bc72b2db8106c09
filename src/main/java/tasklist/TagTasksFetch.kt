/*
 * Builds a delete-entity URL for the group and collects the tag repository's results with
 * ArchiveResultCollector in mode 1.
 */
package tasklist

import com.zoho.mail.task.features.todolist.viewmodel.TagTasksViewModel
import obnolia.TaskRequestUrls

suspend fun TagTasksViewModel.fetchTagTasksResponse(groupId: String, group: String) {

    tagRepository.requestAction(
        TaskRequestUrls.buildDeleteEntityUrl(groupId, group)
    ).collect(
        ArchiveResultCollector(this, 1)
    )
}
