/*
 * Deletes a private comment through the same delete-comment URL builder used for ordinary
 * comments, keyed by the element's id. Each result goes to PrivateCommentDeleteCollector, and
 * paramBoolean becomes that collector's reloadOnly flag. The deletePrivateComment extension is the
 * entry point on CommentViewModel.
 */
package app.comments.viewmodel

import com.zoho.mail.task.features.taskdetail.comments.data.PrivateElement
import com.zoho.mail.task.features.taskdetail.comments.viewmodel.CommentViewModel
import obnolia.TaskRequestUrls

private suspend inline fun deletePrivateCommentCoroutine(viewModel: CommentViewModel, privateElement: PrivateElement, paramBoolean: Boolean) {
    viewModel.repository.request(
        TaskRequestUrls.buildDeleteCommentUrl(
            viewModel.taskId,
            viewModel.projectId,
            privateElement.id
        )
    )
        .collect(
            PrivateCommentDeleteCollector(
                paramBoolean, viewModel, privateElement
            )
        )
}

suspend fun CommentViewModel.deletePrivateComment(privateElement: PrivateElement, paramBoolean: Boolean) =
    deletePrivateCommentCoroutine(this, privateElement, paramBoolean)
