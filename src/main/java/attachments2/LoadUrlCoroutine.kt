/*
 * Fetches the URL held in urlHolder through an AttachmentFetchFlow on the IO dispatcher. The
 * holder is read only once, when the flow is built. Kind 2 falls into ResponseCollector's else
 * branch, so the parsed comment goes to urlCommentResult.k.
 */
package attachments2

import attachment.AttachmentFetchFlow
import app.network.client.ApiResult
import com.zoho.mail.task.features.common.attachments.viewmodel.AddAttachmentViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

suspend fun CoroutineScope.loadUrlCoroutine(viewModel: AddAttachmentViewModel, urlHolder: Ref.ObjectRef<String>) {
    flow<ApiResult<okhttp3.ResponseBody>>(AttachmentFetchFlow(viewModel.repository, urlHolder.element)).flowOn(Dispatchers.IO).collect(
        ResponseCollector(
            this@loadUrlCoroutine,
            viewModel,
            2
        )
    )
}
