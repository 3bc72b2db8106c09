/*
 * Gives attachment calls the guarded error handling of SafeApiCaller. upload wraps one call in a
 * cold flow that runs on the IO dispatcher, so every collection sends the part again.
 */
package attachment

import app.network.client.ApiResult
import app.network.client.SafeApiCaller
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.MultipartBody
import okhttp3.ResponseBody

class AttachmentRepository(val service: AttachmentServiceHolder) : SafeApiCaller()   {

    fun upload(fileId: String, body: MultipartBody.Part): Flow<ApiResult<ResponseBody?>> = flow {
        emit(safeApiCall { service.attachmentService.upload(fileId, body) })
    }.flowOn(Dispatchers.IO)

}
