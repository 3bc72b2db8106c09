/*
 * Requests a flow for commentId and hands each result to CommentFlowCollector with kind 0, the
 * handleCommentAddResponse path.
 */
package app.comments.viewmodel

import com.zoho.mail.task.features.taskdetail.comments.viewmodel.CommentViewModel

private suspend inline fun loadCommentsCoroutine(viewModel: CommentViewModel, commentId: String) {
    viewModel.repository.requestFlow(commentId).collect(CommentFlowCollector(viewModel, 0))
}
