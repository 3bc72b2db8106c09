/*
 * Collects the attachment flow for entityKey into the StatusViewHolder object, suspending until
 * that flow completes.
 */
package attachments2

import com.zoho.mail.task.features.common.attachments.viewmodel.AddAttachmentViewModel

suspend fun collectStateCoroutine(viewModel: AddAttachmentViewModel, entityKey: String) {
    viewModel.attachmentFlows.flowFor(entityKey).collect(StatusViewHolder)
}
