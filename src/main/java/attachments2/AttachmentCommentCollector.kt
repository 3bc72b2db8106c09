/*
 * Turns the result of an attachment upload into a reply comment. A Success body is parsed into an
 * AttachmentModel and handed to attachmentState, and its FP and SN values are added to a comment
 * request that is started in the view model's scope. Any other result goes to attachmentState as
 * an ApiErrorResult carrying the result's message.
 */
package attachments2

import androidx.lifecycle.viewModelScope
import app.network.client.ApiResult
import com.google.gson.Gson
import com.zoho.mail.task.features.common.attachments.model.AttachmentModel
import com.zoho.mail.task.features.common.attachments.viewmodel.AddAttachmentViewModel
import com.zoho.mail.task.features.taskdetail.comments.data.AtMentionModel
import com.zoho.mail.task.features.taskdetail.comments.data.Comment
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import org.json.JSONArray
import urls.buildEndPointUrlWithQuery
import kotlin.jvm.internal.Ref

class AttachmentCommentCollector(
    val viewModel: AddAttachmentViewModel,
    val groupId: String,
    val entityId: String,
    val comments: String,
    entityType: String,
    val parentComment: Comment,
    val mentions: ArrayList<AtMentionModel>

    ): FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        // Every emitted value must be an ApiResult; anything else makes this cast throw.
        val result = value as ApiResult<*>
        if (result is ApiResult.Success<*>) {
            var response: AttachmentModel? = null
            val body = result.data

            // ResponseBody.string() consumes the body, so it is read only once. An array with
            // fewer than two elements throws out of emit, since nothing here catches it.
            if (body != null) {
                // The attachment details are the second element of the response array
                response = Gson().fromJson(JSONArray((body as ResponseBody).string()).getJSONObject(1).toString(), AttachmentModel::class.java)
            }
            // With a null body no state is set and no comment is sent.
            if(response!=null) {
                viewModel.attachmentState.k(ApiResult.Success(response))

                val url = Ref.ObjectRef<String>()

                val builder = buildEndPointUrlWithQuery(com.bumptech.glide.d_2.mailBaseUrl, "/zm/TaskCommentAPI.do", "mode", "add")
                    .appendQueryParameter("actionType", "addComment")
                    .appendQueryParameter("streamsView", "true")
                    .appendQueryParameter("groupId", groupId)
                    .appendQueryParameter("entityId", entityId)
                    .appendQueryParameter("entityType", "3")
                    .appendQueryParameter("comments", comments)
                    .appendQueryParameter("replyTo", parentComment.id)

                if (mentions.isNotEmpty()) {
                    var mentionsString = ""

                    mentions.forEach {

                        // Texts are joined with no separator, so mentions "@a" and "@b" give
                        // "@a@b". The repeated offset parameters keep the same order, so the n-th
                        // of each belongs to the n-th mention.
                        mentionsString += it.offsetText

                        builder.appendQueryParameter("offsetstarts", it.offsetStart)
                        builder.appendQueryParameter("offsetends", it.offsetEnd)
                        builder.appendQueryParameter("offsettexts", it.offsetText)
                    }

                    builder.appendQueryParameter("mentions", mentionsString)
                }


                // Both values come from the upload response parsed above, so the comment request
                // is only built after a successful parse.
                builder.appendQueryParameter("attachname", response.FP)
                    .appendQueryParameter("attachstore", response.SN)


                url.element = builder.toString()

                // The comment request runs in its own coroutine, so emit returns without waiting
                // for it.
                viewModel.viewModelScope.launch {
                    loadUrlCoroutine(viewModel, url)
                }
            }
        } else {
            viewModel.attachmentState.k(ApiResult.ApiErrorResult(result.message.toString()))
        }

    }
}
