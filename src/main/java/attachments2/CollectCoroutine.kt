/*
 * Collects the attachment flow for entityKey into a ConsumerLambda built from 6 and the view
 * model.
 */
package attachments2

import app.tasks.flow.ConsumerLambda
import com.zoho.mail.task.features.common.attachments.viewmodel.AddAttachmentViewModel

suspend fun collectCoroutine(viewModel: AddAttachmentViewModel, entityKey: String) {
    viewModel.attachmentFlows.flowFor(entityKey).collect(ConsumerLambda(6, viewModel))
}
