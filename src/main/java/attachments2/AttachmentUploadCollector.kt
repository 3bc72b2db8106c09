/*
 * Handles the reply to a temporary attachment upload. On success it decodes the attachment from
 * the reply and passes it to uploadResult.k. It then builds a comment-add request that carries the
 * comment text, mentions and attachment reference, and launches loadAttachmentCoroutine on the
 * view model's scope to send it. A failed result passes only its detail text to uploadResult.k,
 * and no comment request is made.
 */
package attachments2

import app.network.client.ApiErrorResult
import app.network.client.ApiResult
import app.network.client.Success
import urls.UriBuilders
import com.zoho.mail.task.features.common.attachments.model.AttachmentModel
import com.zoho.mail.task.features.common.attachments.viewmodel.AddAttachmentViewModel
import com.zoho.mail.task.features.taskdetail.comments.data.AtMentionModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import org.json.JSONArray

class AttachmentUploadCollector(
    private val viewModel: AddAttachmentViewModel,
    private val groupId: String,
    private val entityId: String,
    private val commentText: String,
    private val mentions: ArrayList<AtMentionModel>
) : FlowCollector<ApiResult<*>> {
    override suspend fun emit(result: ApiResult<*>) {
        if (result is Success) {
            val body = result.data as ResponseBody?
            val attachment = body?.let {
                // The body is read once as a string and must be a JSON array; the attachment
                // object is taken from index 1, so an array with fewer than two elements throws
                // out of emit.
                val json = it.string()
                val arr = JSONArray(json)
                val obj = arr.getJSONObject(1)
                com.google.gson.h().b(AttachmentModel::class.java, obj.toString())
            }

            // A null body yields no attachment, so neither a success report nor a comment request
            // follows.
            attachment?.let {
                viewModel.uploadResult.k(Success(data = it))
                val uri = UriBuilders.buildUri(com.bumptech.glide.d_2.mailBaseUrl, "/zm/TaskCommentAPI.do", "mode", "add")
                uri.appendQueryParameter("actionType", "addComment")
                uri.appendQueryParameter("streamsView", "true")
                uri.appendQueryParameter("groupId", groupId)
                uri.appendQueryParameter("entityId", entityId)
                uri.appendQueryParameter("entityType", "3")
                uri.appendQueryParameter("comments", commentText)
                // Mention texts are concatenated with no separator into one mentions value, while
                // each mention also appends its own offsetstarts, offsetends and offsettexts
                // parameters, so two mentions give two of each, in list order.
                var mentionsStr = ""
                if (mentions.isNotEmpty()) {
                    for (model in mentions) {
                        mentionsStr += model.offsetText
                        uri.appendQueryParameter("offsetstarts", model.offsetStart)
                        uri.appendQueryParameter("offsetends", model.offsetEnd)
                        uri.appendQueryParameter("offsettexts", model.offsetText)
                    }
                    uri.appendQueryParameter("mentions", mentionsStr)
                }
                uri.appendQueryParameter("attachname", it.FP)
                uri.appendQueryParameter("attachstore", it.SN)
                val comentStr = uri.toString()
                // The request runs in a separate coroutine, so emit returns before it completes;
                // its reply reaches ResponseCollector kind 0 and then commentResult.
                viewModel.viewModelScope.launch {
                    loadAttachmentCoroutine(viewModel, comentStr)
                }
            }
        } else {
            viewModel.uploadResult.k(ApiErrorResult(result.detail.toString()))
        }
    }

}
