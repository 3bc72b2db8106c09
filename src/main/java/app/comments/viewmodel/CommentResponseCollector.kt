/*
 * Collects ApiResult values from a flow and hands each one to one of two view-model fields, chosen
 * by kind: 0 sends to reply, and any other value sends to postPrivateNote. A Success body is read
 * as a JSON array whose element at index 1 is converted by Gson's b into a CommentAddResponse, and
 * its comment is wrapped in a new Success. Error results are rewrapped as ApiErrorResult carrying
 * only the message text.
 */
package app.comments.viewmodel

import app.network.client.ApiErrorResult
import app.network.client.ApiResult
import app.network.client.Success
import com.google.gson.Gson
import com.zoho.mail.task.features.taskdetail.comments.data.CommentAddResponse
import com.zoho.mail.task.features.taskdetail.comments.viewmodel.CommentViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody
import org.json.JSONArray

class CommentResponseCollector(
    private val scope: CoroutineScope,
    private val viewModel: CommentViewModel,
    private val kind: Int
) : FlowCollector<ApiResult<*>> {

    override suspend fun emit(result: ApiResult<*>) {
        when (kind) {
            0 -> if (result is Success<*>) {
                // A null body forwards nothing, so reply gets no value for that emission.
                val body = result.data as ResponseBody?
                if (body != null) {
                    // string() consumes the body, so it is read exactly once here.
                    val responseStr = body.string()
                    val json = JSONArray(responseStr)
                    // Index 1 is required, and getJSONObject throws JSONException when the array
                    // has fewer than two elements.
                    val innerJson = json.getJSONObject(1)
                    val addResponse = Gson().b(CommentAddResponse::class.java, innerJson.toString()) as CommentAddResponse
                    val comment = addResponse.comment
                    viewModel.reply.k(Success(comment))
                }
            } else if (result is ApiErrorResult) {
                viewModel.reply.k(ApiErrorResult(message = result.message.toString()))
            } else {
                // For kind 0, any result that is neither Success nor ApiErrorResult still reaches
                // reply as an error.
                viewModel.reply.k(ApiErrorResult(message = result.message.toString()))
            }
            else -> if (result is Success<*>) {
                // The safe call turns a null body into a null string, and nothing is forwarded.
                val jsonStr = (result.data as ResponseBody?)?.string()
                if (jsonStr != null) {
                    val json = JSONArray(jsonStr)
                    val innerJson = json.getJSONObject(1)
                    val response = Gson().b(CommentAddResponse::class.java, innerJson.toString()) as CommentAddResponse
                    val comment = response.comment
                    viewModel.postPrivateNote.k(Success(comment))
                }
            } else if (result is ApiErrorResult) {
                viewModel.postPrivateNote.k(ApiErrorResult(message = result.message.toString()))
            }
        }
    }
}
