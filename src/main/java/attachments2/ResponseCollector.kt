/*
 * Turns network results into view-model results, with kind choosing the target. Kind 0 and the
 * default branch parse alike: they decode the object at index 1 of a JSON array as
 * CommentAddResponse and pass on its comment, differing only in using commentResult or
 * urlCommentResult. Kind 1 checks a task-creation reply through ResponseParser before decoding it.
 * In every kind, a non-Success result sends its detail text as an ApiErrorResult.
 */
package attachments2

import app.network.client.ApiErrorResult
import app.network.client.ApiResult
import app.network.client.Success
import app.task.ResponseParser
import app.todo.error.ToDoErrorResp
import com.zoho.mail.task.features.common.attachments.viewmodel.AddAttachmentViewModel
import com.zoho.mail.task.features.creation.data.CreatedTaskDTO
import com.zoho.mail.task.features.taskdetail.comments.data.CommentAddResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody
import org.json.JSONArray

// kind 0: comment added with an attachment, 1: task creation, anything else: comment loaded from a url
class ResponseCollector(
    private val scope: CoroutineScope,
    private val viewModel: AddAttachmentViewModel,
    private val kind: Int
) : FlowCollector<ApiResult<*>> {

    override suspend fun emit(result: ApiResult<*>) {
        when (kind) {
            // A Success with a null body passes nothing to commentResult, so observers see no
            // update at all.
            0 -> if (result is Success) {
                val body = result.data as ResponseBody?
                body?.let {
                    val json = it.string()
                    val arr = JSONArray(json)
                    // Parse failures here are not caught, unlike in kind 1, so a malformed reply
                    // throws out of emit.
                    val obj = arr.getJSONObject(1)
                    val resp = com.google.gson.h().b(CommentAddResponse::class.java, obj.toString())
                    viewModel.commentResult.k(Success(data = resp.comment))
                }
            } else {
                viewModel.commentResult.k(ApiErrorResult(result.detail.toString()))
            }

            1 -> if (result is Success) {
                val body = result.data as ResponseBody?
                if (body != null) {
                    // Reading, parsing, the cast of parsed.second and decoding share one try, so
                    // any exception becomes an ApiErrorResult holding the exception text.
                    try {
                        val raw = body.string()
                        val parsed = ResponseParser.parseResponse(raw)

                        // pair.first is int, pair.second is Object
                        if (parsed.first != 1) {
                            // Any status other than 1 counts as failure; a null message falls back
                            // to a fixed text.
                            val err = parsed.second as ToDoErrorResp
                            viewModel.taskCreationResult.k(ApiErrorResult(err.getMessage() ?: "Task creation failed"))
                        } else {
                            // The whole raw string is decoded again into CreatedTaskDTO because
                            // the body can be read only once.
                            val dto = ResponseParser.fromJson(
                                CreatedTaskDTO::class.java,
                                raw
                            )
                            viewModel.taskCreationResult.k(Success(data = dto))
                        }
                    } catch (e: Exception) {
                        viewModel.taskCreationResult.k(ApiErrorResult(e.toString()))
                    }
                } else {
                    // Unlike kind 0 and the default branch, a null body here still produces an
                    // error result.
                    viewModel.taskCreationResult.k(ApiErrorResult("Error"))
                }
            } else viewModel.taskCreationResult.k(ApiErrorResult(result.detail.toString()))

            else -> if (result is Success) {
                val body = result.data as ResponseBody?
                body?.let {
                    val json = it.string()
                    val arr = JSONArray(json)
                    val obj = arr.getJSONObject(1)
                    val resp = com.google.gson.h().b(CommentAddResponse::class.java, obj.toString())
                    viewModel.urlCommentResult.k(Success(data = resp.comment))
                }
            } else {
                viewModel.urlCommentResult.k(ApiErrorResult(result.detail.toString()))
            }
        }
    }
}
