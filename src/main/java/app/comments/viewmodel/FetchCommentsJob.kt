/*
 * Fetches url through the repository and collects each result with a CommentResponseCollector of
 * kind 0, which forwards results to reply.
 */
package app.comments.viewmodel

import com.zoho.mail.task.features.taskdetail.comments.viewmodel.CommentViewModel
import kotlinx.coroutines.CoroutineScope

private suspend fun CommentViewModel.fetchComments(scope: CoroutineScope, url: String) {
    repository.get(url).collect(
        CommentResponseCollector(
            scope,
            this,
            0
        )
    )
}
