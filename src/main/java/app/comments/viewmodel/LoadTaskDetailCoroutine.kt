/*
 * Fetches task detail from a single-post URL built from the viewModel's task and project ids. The
 * response is collected with a TaskDetailCollector that is given the calling CoroutineScope.
 */
package app.comments.viewmodel

import com.zoho.mail.task.features.taskdetail.comments.viewmodel.CommentViewModel
import kotlinx.coroutines.CoroutineScope
import obnolia.TaskRequestUrls

private suspend inline fun CoroutineScope.loadTaskDetailCoroutine(viewModel: CommentViewModel) {
    val taskDetailUrl = TaskRequestUrls.buildSinglePostUrl(
        viewModel.taskId,
        viewModel.projectId
    )

    viewModel.repository.fetchTaskDetail(taskDetailUrl)
        .collect(TaskDetailCollector(this, viewModel))
}
