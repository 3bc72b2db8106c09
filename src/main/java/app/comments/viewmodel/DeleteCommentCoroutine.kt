/*
 * Deletes a comment by building its delete URL from the viewModel's task and project ids plus the
 * comment id, then collecting the repository's response with FlowSwitchCollector and code 5.
 */
package app.comments.viewmodel

import app.tasks.flow.FlowSwitchCollector
import com.zoho.mail.task.features.taskdetail.comments.data.Comment
import com.zoho.mail.task.features.taskdetail.comments.viewmodel.CommentViewModel
import kotlinx.coroutines.CoroutineScope
import obnolia.TaskRequestUrls

internal suspend inline fun deleteCommentCoroutine(viewModel: CommentViewModel, comment: Comment) {
    val commentId = TaskRequestUrls.buildDeleteCommentUrl(
        viewModel.taskId,
        viewModel.projectId,
        comment.id,
    )
    viewModel.repository.request(commentId).collect(FlowSwitchCollector(5, viewModel, comment))
}

/**
 * Wraps the delete as a suspending function of a CoroutineScope that ignores the scope, so it fits
 * where such a lambda is expected.
 */
class DeleteCommentCoroutine(private val viewModel: CommentViewModel, private val comment: Comment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = deleteCommentCoroutine(viewModel, comment)
}
