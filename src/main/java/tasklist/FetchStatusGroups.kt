/*
 * Requests the status groups URL and hands the results to TaskListStateCollector in mode 1, which
 * extracts a status id into statusIdState.
 */
package tasklist

import com.zoho.mail.task.features.datasync.util.DataSyncUtils
import com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel

suspend fun TaskListScreenViewModel.fetchStatusGroups(
    groupId: String,
    entityId: String,
    type: String
) {
    val url = DataSyncUtils.createStatusApiUrl(
        groupId, entityId,
        type
    )
    dataRepository.getGroups(url).collect(TaskListStateCollector(this, 1))
}
