/*
 * Builds a like or unlike request for one comment and sends it through the repository.
 * ToggleLikeJob wraps that call as a suspend function of CoroutineScope so it can be run as a job.
 * The requested state is the opposite of comment.liked. The response flow is collected with an
 * empty body, so its result is discarded and the comment is not updated here.
 */
package app.comments.viewmodel

import urls.UriBuilders
import com.zoho.mail.task.features.taskdetail.comments.data.Comment
import com.zoho.mail.task.features.taskdetail.comments.viewmodel.CommentViewModel
import kotlinx.coroutines.CoroutineScope

internal suspend fun CommentViewModel.toggleLike(comment: Comment) {
    val threadId  = taskId
    val projectId = this.projectId
    val commentId = comment.id
    val ownerZuid = comment.by
    val isLike    = !comment.liked   // toggle: if currently liked → unlike

    val url = UriBuilders.buildUri(com.bumptech.glide.d_2.mailBaseUrl, "/zm/TaskCommentAPI.do")
        .apply {
            if (isLike) {
                appendQueryParameter("actionType", "likecomment")
            } else {
                appendQueryParameter("actionType", "unlikecomment")
            }
            // projectId goes into entityId and taskId into groupId.
            appendQueryParameter("entityId",    projectId)
            appendQueryParameter("groupId",     threadId)
            appendQueryParameter("commentId",   commentId)
            appendQueryParameter("mode",        "like")
            appendQueryParameter("streamsView", "true")
            appendQueryParameter("entityType",  "3")
            // The like parameter repeats isLike as "true" or "false", matching actionType above.
            appendQueryParameter("like",        isLike.toString())
            appendQueryParameter("authorZuid",  ownerZuid)
        }
        .toString()

    repository.request(url).collect { }
}

class ToggleLikeJob(private val viewModel: CommentViewModel, private val comment: Comment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.toggleLike(comment)
}
