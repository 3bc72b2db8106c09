/*
 * Uploads one file as multipart form data and hands every result of the upload flow to an
 * AttachmentCommentCollector, which turns a successful upload into a reply comment.
 */
package attachments2

import app.network.client.ApiResult
import com.zoho.mail.task.features.common.attachments.viewmodel.AddAttachmentViewModel
import com.zoho.mail.task.features.taskdetail.comments.data.AtMentionModel
import com.zoho.mail.task.features.taskdetail.comments.data.Comment
import java.io.File
import kotlin.jvm.internal.Ref
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import urls.buildEndPointUrl

suspend fun UploadAttachmentRoutine(viewModel: AddAttachmentViewModel, filPath: Ref.ObjectRef<String>, groupId: String, entityId: String, comments: String, entityType: String, parentComment: Comment, mentions: ArrayList<AtMentionModel>){
    // Loading is set before the file is read, so it comes before any result the collector passes
    // on.
    viewModel.attachmentState.k(ApiResult.Loading())

    // A null path element throws here, after Loading has already been set.
    val fileToAttach = File(filPath.element!!)
    val mediaTypeX = "multipart/form-data".toMediaTypeOrNull()
    val requestBody = fileToAttach.asRequestBody(mediaTypeX)
    // The file goes into a form part named "attach" under its own file name.
    val fileBody = MultipartBody.Part.createFormData("attach", fileToAttach.name, requestBody)
    val url = buildEndPointUrl(com.bumptech.glide.d_2.mailBaseUrl, "/zm/taskAtt.do?entityType=3&method=uploadAttachmentTemp").toString()

    viewModel.attachmentRepository.uploadAttachment(url, fileBody).collect(AttachmentCommentCollector(viewModel, groupId, entityId, comments, entityType, parentComment, mentions))
}
