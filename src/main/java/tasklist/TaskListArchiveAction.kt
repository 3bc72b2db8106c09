/*
 * Archives or unarchives one task. It builds a taskActionAPI request from the mail base URL and
 * collects the response into the task list view model.
 */
package tasklist

import android.net.Uri
import com.bumptech.glide.d_2
import com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel

suspend fun TaskListScreenViewModel.archiveScope(
    groupId: String,
    entityId: String,
    unArchive: Boolean
) {
    // appendQueryParameter encodes each value, so ids with reserved characters stay intact in the
    // URL.
    val archiveUrl = Uri.parse(d_2.mailBaseUrl + "/zm/taskActionAPI.do").buildUpon()
        .appendQueryParameter("groupId", groupId)
    archiveUrl.appendQueryParameter("entityId", entityId)

    // unArchive picks the taction value; the answer lands in archiveTaskState through
    // TaskListStateCollector type 0.
    if (unArchive)
        archiveUrl.appendQueryParameter("taction", "unArchiveTask")
    else
        archiveUrl.appendQueryParameter("taction", "archiveTask")

    scopeProvider.request(archiveUrl.build().toString()).collect(TaskListStateCollector(this, 0))
}
