package addattachment

import android.net.Uri
import app.network.client.ApiResult
import attachment.AttachmentRepository
import com.bumptech.glide.d_2
import com.google.gson.Gson
import com.zoho.mail.task.features.common.attachments.model.AttachmentModel
import com.zoho.mail.task.features.creation.data.FullCreationData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import okhttp3.ResponseBody
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import org.json.JSONArray
import request.toParams
import urls.buildEndPointUrl
import java.io.File

// Uploads a file to the temporary attachment store, then creates the task with the file attached.
class AddAttachmentsUseCase(private val repository: AttachmentRepository) {

    suspend operator fun invoke(filePath: String, data: FullCreationData) = attachUploaded(filePath, data.toParams())

    // Uploads the file to the temporary store, then runs the request the URL names with the file attached.
    suspend fun attachUploaded(filePath: String, requestUrl: String): ApiResult<*> {
        val uploaded = uploadTemporary(filePath).first()
        val response = uploaded.data ?: return uploaded
        val attachment = Gson().fromJson(JSONArray(response.string()).getJSONObject(1).toString(), AttachmentModel::class.java)
        val creationUrl = Uri.parse(requestUrl).buildUpon()
            .appendQueryParameter("attachname", attachment.fP)
            .appendQueryParameter("attachstore", attachment.sN)
            .toString()
        return repository.safeApiCall { repository.service.attachmentService.fetch(creationUrl) }
    }

    // Uploads the file to the temporary attachment store.
    fun uploadTemporary(filePath: String): Flow<ApiResult<ResponseBody?>> {
        val file = File(filePath)
        val body = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
        val part = MultipartBody.Part.createFormData("attach", file.name, body)
        val uploadUrl = buildEndPointUrl(d_2.mailBaseUrl, "/zm/taskAtt.do?entityType=3&method=uploadAttachmentTemp").toString()
        return repository.upload(uploadUrl, part)
    }

    suspend fun attach(url: String) = repository.safeApiCall { repository.service.attachmentService.fetch(url) }
}
