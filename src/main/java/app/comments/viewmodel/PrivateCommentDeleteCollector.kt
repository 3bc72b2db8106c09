/*
 * Applies the result of deleting a private comment to CommentViewModel. Every result is first
 * published to deletePrivateCommentStatus, and after that a failure is only logged. On success,
 * reloadOnly chooses between two paths. One reloads comments through loadComments. The other
 * removes the element from each author's list in commentMap in place and then calls
 * refreshComments.
 */
package app.comments.viewmodel

import app.annotation.Logger
import app.network.client.ApiErrorResult
import app.network.client.ApiResult
import app.network.client.Success
import com.zoho.mail.task.features.taskdetail.comments.data.Comment
import com.zoho.mail.task.features.taskdetail.comments.data.PrivateElement
import com.zoho.mail.task.features.taskdetail.comments.viewmodel.CommentViewModel
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody

class PrivateCommentDeleteCollector(
    private val reloadOnly: Boolean,
    private val viewModel: CommentViewModel,
    private val privateElement: PrivateElement,
) : FlowCollector<ApiResult<ResponseBody>> {


    override suspend fun emit(result: ApiResult<ResponseBody>) {
        viewModel.deletePrivateCommentStatus.value = result

        if (result is Success) {
            if (reloadOnly) {
                // The reload happens only when comments holds a non-null result whose data is also
                // non-null; otherwise nothing further is done.
                val valueApiResult = viewModel.comments.value
                if (valueApiResult != null) {
                    val value = valueApiResult.data

                    value?.let { viewModel.loadComments() }
                }
            } else {
                val commentsMap =
                    viewModel.commentMap.value as MutableMap<String, List<PrivateElement>>?
                if (commentsMap != null) {
                    val privateComment = privateElement
                    val commentId = privateComment.conversationId
                    try {

                        // Every list containing the element loses one matching entry, compared by
                        // equals, so an element listed under several authors leaves all of them.
                        // Any exception here, including from the MutableList cast, is caught, and
                        // refreshComments still runs.
                        for (entry in commentsMap.entries) {
                            if (entry.value != null && entry.value.contains(
                                    privateComment
                                )
                            ) {
                                (entry.value as MutableList<PrivateElement>).remove(privateComment)
                            }
                        }


                        // Reassigning the same map instance re-emits it so observers pick up the
                        // removals.
                        viewModel.commentMap.value = commentsMap as Map<String, List<Comment>>
                    } catch (e: Exception) {
                    }
                    viewModel.refreshComments()
                }
            }
        } else if (result is ApiErrorResult) {
            Logger.error("deleteComment: Error ", result.message, "message")
        }
    }
}
