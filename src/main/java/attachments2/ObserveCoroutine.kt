/*
 * Collects the view model's attachment flow for key.element, read once, into a kind-1
 * ResponseCollector, which passes each task-creation outcome to taskCreationResult.k.
 */
package attachments2

import com.zoho.mail.task.features.common.attachments.viewmodel.AddAttachmentViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.observeCoroutine(viewModel: AddAttachmentViewModel, key: Ref.ObjectRef<String>) {
    viewModel.attachmentFlows.flowFor(key.element).collect(
        ResponseCollector(
            this@observeCoroutine,
            viewModel,
            1
        )
    )
}
