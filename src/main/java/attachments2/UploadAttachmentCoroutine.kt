/*
 * Uploads the file at filePath as the multipart part "attach", named after the file.
 * uploadResult.k first receives Loading, then AttachmentUploadCollector handles the reply, and on
 * success it goes on to post commentText and mentions against groupId and entityId.
 */
package attachments2

import app.network.client.Loading
import urls.UriBuilders
import com.zoho.mail.task.features.common.attachments.viewmodel.AddAttachmentViewModel
import com.zoho.mail.task.features.taskdetail.comments.data.AtMentionModel
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

suspend fun uploadAttachmentCoroutine(
    viewModel: AddAttachmentViewModel,
    filePath: String,
    groupId: String,
    entityId: String,
    commentText: String,
    mentions: ArrayList<AtMentionModel>
) {
    viewModel.uploadResult.k(Loading())
    // The file content is streamed from disk when the request body is written, not read at this
    // point.
    val body = File(filePath).asRequestBody("multipart/form-data".toMediaTypeOrNull())
    val part = MultipartBody.Part.createFormData("attach", File(filePath).getName(), body)
    val uploadUri = UriBuilders.buildUri(com.bumptech.glide.d_2.mailBaseUrl, "/zm/taskAtt.do?entityType=3&method=uploadAttachmentTemp").toString()
    viewModel.repository.upload(uploadUri, part).collect(
        AttachmentUploadCollector(viewModel, groupId, entityId, commentText, mentions)
    )
}
