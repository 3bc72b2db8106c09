/*
 * Wraps one guarded fetch of a file by id in a cold flow; each collection repeats the call on the
 * collector's dispatcher.
 */
package attachment

import app.network.client.ApiResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import okhttp3.ResponseBody

class AttachmentFetchFlow(
    private val repository: AttachmentRepository,
    private val fileId: String,
) {

    fun asFlow():Flow<ApiResult<ResponseBody?>> = flow {
        emit(repository.safeApiCall { repository.service.attachmentService.fetch(fileId) })
    }
}
