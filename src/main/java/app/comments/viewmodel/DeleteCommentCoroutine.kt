package app.comments.viewmodel

import app.tasks.flow.FlowSwitchCollector
import com.zoho.mail.task.features.taskdetail.comments.data.Comment
import com.zoho.mail.task.features.taskdetail.comments.viewmodel.CommentViewModel
import obnolia.TaskRequestUrls

private suspend inline fun deleteCommentCoroutine(viewModel: CommentViewModel, comment: Comment) {
    val commentId = TaskRequestUrls.buildDeleteCommentUrl(
        viewModel.taskId,
        viewModel.projectId,
        comment.id,
    )
    // FlowSwitchCollector gets selector 5 and the comment being deleted; requestFlow receives the
    // delete URL.
    viewModel.repository.requestFlow(commentId).collect(FlowSwitchCollector(5, viewModel, comment))
}
