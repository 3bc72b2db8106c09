/*
 * Requests a flow for commentId and hands each result to CommentFlowCollector with kind 1, which
 * parses the body and merges the comment into the per-author map.
 */
package app.comments.viewmodel

import com.zoho.mail.task.features.taskdetail.comments.viewmodel.CommentViewModel

private suspend inline fun loadPrivateCommentsCoroutine(
    viewModel: CommentViewModel,
    commentId: String,
) {
    viewModel.repository.requestFlow(commentId).collect(CommentFlowCollector(viewModel, 1))
}
