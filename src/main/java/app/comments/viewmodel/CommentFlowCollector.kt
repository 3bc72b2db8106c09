/*
 * Routes API results that carry a raw response body into CommentViewModel state, based on the kind
 * given at construction. Kind 1 reads the body itself. It takes element 1 of a JSON array, turns
 * the comment inside into a PrivateElement and appends it to the viewModel's per-author map. It
 * then publishes both the map and the single element and asks the viewModel to refresh. Every
 * other kind passes a successful body to handleCommentAddResponse and reports errors through
 * mutableAddedComment. A Success whose value is null produces no update in any branch.
 */
package app.comments.viewmodel

import app.network.client.ApiErrorResult
import app.network.client.ApiResult
import app.network.client.Success
import com.google.gson.h
import com.zoho.mail.task.features.taskdetail.comments.data.CommentAddResponse
import com.zoho.mail.task.features.taskdetail.comments.data.PrivateElement
import com.zoho.mail.task.features.taskdetail.comments.viewmodel.CommentViewModel
import common.CollectionUtils
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody
import org.json.JSONArray
import obnolia.TaskRequestUrls

/**
 * LoadCommentsCoroutine constructs this with kind 0 and LoadPrivateCommentsCoroutine with kind 1.
 */
class CommentFlowCollector(
    private val viewModel: CommentViewModel,
    private val kind: Int,
) : FlowCollector<ApiResult<ResponseBody>> {

    override suspend fun emit(result: ApiResult<ResponseBody>) {
        when (kind) {
            0 -> {
                when (result) {
                    is Success<ResponseBody> -> result.value?.let { viewModel.handleCommentAddResponse(it) }
                    is ApiErrorResult ->
                        viewModel.mutableAddedComment.value = ApiErrorResult(result.message.toString())
                }
            }

            1 -> {
                // Both the success and the failure outcomes of kind 1 are published to
                // mutableErrorState, under this local name.
                val commentAdapterData = viewModel.mutableErrorState

                when (result) {
                    is Success<ResponseBody> -> {
                        result.value?.let { value ->

                            try {
                                // string() consumes the body, so it is read once here. The catch
                                // below reports value.toString(), the body object, rather than
                                // this text.
                                val string = value.string()
                                val jsonArray = JSONArray(string)
                                // The payload is read from index 1. A shorter array or a
                                // non-object element throws here, and the catch turns that into an
                                // ApiErrorResult.
                                val jsonObject = jsonArray.getJSONObject(1)
                                val commentAddResponse = h().b(
                                    CommentAddResponse::class.java,
                                    jsonObject.toString()
                                ) as CommentAddResponse
                                val newComment = commentAddResponse.comment
                                 // The map is keyed by the comment's by value. If the map is null,
                                 // nothing is published, but refreshComments below still runs.
                                 val commentsToBy =
                                    viewModel.commentMap.value as MutableMap<String, List<PrivateElement>?>?
                                if (commentsToBy != null) {
                                     val commentByList = commentsToBy.getOrDefault(newComment.by, null)
                                    if (!commentByList.isNullOrEmpty()) {
                                        // The existing list is copied before the append, so the
                                        // stored list is swapped for a new one. For example, an
                                        // author holding two elements ends up with a fresh
                                        // three-element list.
                                        val mutableList = CollectionUtils.copyToArrayList(commentByList)
                                        mutableList.add(TaskRequestUrls.toPrivateElement(newComment)
                                        )
                                        commentsToBy[newComment.by] = mutableList
                                    } else {
                                        // A null or empty entry is replaced by a one-element list.
                                        val newCommentList =
                                            listOf(
                                                TaskRequestUrls.toPrivateElement(
                                                    newComment
                                                )
                                            )
                                        commentsToBy[newComment.by] = newCommentList
                                    }

                                    // Writing the mutated map back to mutableCommentMap is what
                                    // lets observers see the change.
                                    viewModel.mutableCommentMap.value = commentsToBy as Map<String, List<PrivateElement>>
                                     commentAdapterData.setValue(Success(TaskRequestUrls.toPrivateElement(newComment)))
                                }
                                // This runs after any successful parse, even when the map was
                                // null. It is skipped when an exception reaches the catch.
                                viewModel.refreshComments()
                            } catch (e: Exception) {

                                commentAdapterData.setValue(ApiErrorResult(value.toString()))
                            }
                        }
                    }

                    is ApiErrorResult ->
                        commentAdapterData.setValue(ApiErrorResult(result.message.toString()))
                }
            }

            else -> {
                when (result) {
                    is Success<ResponseBody> ->
                        result.value?.let { viewModel.handleCommentAddResponse(it) }

                    is ApiErrorResult ->
                        viewModel.mutableAddedComment.value = ApiErrorResult(result.message.toString())
                }
            }
        }
    }
}
