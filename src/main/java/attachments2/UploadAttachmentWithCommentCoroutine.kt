/*
 * Uploads the file the same way as uploadAttachmentCoroutine, but first sends Loading to both
 * uploadResult.k and uploadCommentResult.k. It then hands the reply to a TaskFlowCollector built
 * from groupId, entityId and 3, so no comment text or mentions go with this call.
 */
package attachments2

import app.network.client.Loading
import app.tasks.flow.TaskFlowCollector
import urls.UriBuilders
import com.zoho.mail.task.features.common.attachments.viewmodel.AddAttachmentViewModel
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

suspend fun uploadAttachmentWithCommentCoroutine(viewModel: AddAttachmentViewModel, filePath: String, groupId: String, entityId: String) {
    viewModel.uploadResult.k(Loading())
    viewModel.uploadCommentResult.k(Loading())
    val body = File(filePath).asRequestBody("multipart/form-data".toMediaTypeOrNull())
    val part = MultipartBody.Part.createFormData("attach", File(filePath).getName(), body)
    val uploadUri = UriBuilders.buildUri(com.bumptech.glide.d_2.mailBaseUrl, "/zm/taskAtt.do?entityType=3&method=uploadAttachmentTemp").toString()
    viewModel.repository.upload(uploadUri, part).collect(
        TaskFlowCollector(
            viewModel,
            groupId,
            entityId,
            3
        )
    )
}
