/*
 * Parses one page of comments from a successful API result and appends it to a list shared with
 * CommentsPagingSource. The body is read as a JSON array, and element 1 is decoded into a
 * CommentModel. Comments are emitted in the model's order, and afterwards the paging source's
 * pageToken is set to the last remaining comment's id.
 */
package app.tasks.comments

import app.network.client.ApiResult
import app.network.client.Success
import com.google.gson.Gson
import com.zoho.mail.task.features.taskdetail.comments.data.Comment
import com.zoho.mail.task.features.taskdetail.comments.data.CommentModel
import okhttp3.ResponseBody
import org.json.JSONArray

class CommentsCollector(
    private val comments: ArrayList<Comment>,
    private val loadState: StatusViewHolder,
    private val pagingSource: CommentsPagingSource
) : suspend (ApiResult<Any>) -> Unit {
    override suspend fun invoke(value: ApiResult<Any>) {

        // Any other ApiResult, or a Success with null data, leaves both the list and pageToken
        // unchanged.
        if (value is Success && value.data != null) {
            // A non-ResponseBody value fails the cast here. A missing index 1 in the array throws
            // JSONException below. Both are caught by load as a LoadResult.Error.
            val json = (value.data as ResponseBody).string()
            val jsArray = JSONArray(json)
            val taskDetailPayload = jsArray.getJSONObject(1)
            val commentDetailsList = Gson().fromJson(taskDetailPayload.toString(), CommentModel::class.java)
            val tasks = commentDetailsList.let {
                ArrayList<Comment>().apply {
                    // A key in order with no entry in comments is skipped. For example, order [a,
                    // b, c] with only a and c present yields [a, c].
                    it.order.forEach { key->
                        it.comments[key]?.let { this.add(it) }
                    }
                }
            }

            comments.addAll(tasks)
            // On any page after the first, the last comment is dropped. For example, on page 2 a
            // list of 5 comments keeps 4.
            if(comments.isNotEmpty() && loadState.page > 0) {
                (comments as ArrayList).removeAt(comments.size - 1)
            }

            if(comments.isNotEmpty()) {
                val index = comments.size - 1
                // Runs after the removal, so the token is the id of the last comment actually
                // returned.
                pagingSource.pageToken = comments[index].id
            }
        }
    }
}
