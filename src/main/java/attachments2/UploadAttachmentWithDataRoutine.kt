/*
 * Uploads one file the same way as the comment upload, but hands each result to a
 * FlowSwitchCollector built with 9, the view model and the creation data.
 */
package attachments2

import app.network.client.ApiResult
import app.tasks.flow.FlowSwitchCollector
import com.zoho.mail.task.features.common.attachments.viewmodel.AddAttachmentViewModel
import com.zoho.mail.task.features.creation.data.FullCreationData
import java.io.File
import kotlin.jvm.internal.Ref
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import urls.buildEndPointUrl

suspend fun UploadAttachmentWithDataRoutine(viewModel: AddAttachmentViewModel, filPath: Ref.ObjectRef<String>, creationData: FullCreationData){
    viewModel.attachmentState.k(ApiResult.Loading())

    // The path element must be non-null; otherwise this throws after Loading is already set.
    val fileToAttach = File(filPath.element!!)
    val mediaTypeX = "multipart/form-data".toMediaTypeOrNull()
    val requestBody = fileToAttach.asRequestBody(mediaTypeX)
    val fileBody = MultipartBody.Part.createFormData("attach", fileToAttach.name, requestBody)
    val url = buildEndPointUrl(com.bumptech.glide.d_2.mailBaseUrl, "/zm/taskAtt.do?entityType=3&method=uploadAttachmentTemp").toString()

    // collect suspends until the upload flow completes.
    viewModel.attachmentRepository.uploadAttachment(url, fileBody).collect(FlowSwitchCollector(9, viewModel, creationData))



}
