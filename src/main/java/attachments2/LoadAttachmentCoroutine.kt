/*
 * Sends a comment-add request such as the one AttachmentUploadCollector builds. The fetch runs as
 * an AttachmentFetchFlow on the IO dispatcher, and a kind-0 ResponseCollector passes the parsed
 * comment or the error to commentResult.k.
 */
package attachments2

import attachment.AttachmentFetchFlow
import app.network.client.ApiResult
import com.zoho.mail.task.features.common.attachments.viewmodel.AddAttachmentViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

suspend fun CoroutineScope.loadAttachmentCoroutine(viewModel: AddAttachmentViewModel, requestUrl: String) {
    flow<ApiResult<okhttp3.ResponseBody>>(AttachmentFetchFlow(viewModel.repository, requestUrl)).flowOn(Dispatchers.IO).collect(
        ResponseCollector(
            this@loadAttachmentCoroutine,
            viewModel,
            0
        )
    )
}
