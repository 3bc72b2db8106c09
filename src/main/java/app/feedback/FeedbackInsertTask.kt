/*
 * Inserts a feedback record through the repository, stores the returned entity locally, then
 * uploads attachments under the new local row id and stores those too.
 */
package app.feedback

import app.zennonix.util.AppUtils
import java.util.ArrayList

internal class FeedbackInsertTask(
    private val service: FeedbackRepository,
    private val payloadName: String,
    private val payloadValue: String,
    private val authToken: String,
    private val appId: String,
    private val headerBuilder: StringBuilder,
    private val bodyBuilder: StringBuilder,
    private val attachments: ArrayList<Any?>
) {
    /**
     * Returns -1 if the repository yields no entity or the local insert yields null; otherwise it
     * returns the row id as an Int, so 42L becomes 42. Attachments are handled only after that id
     * exists because the upload is keyed by it.
     */
    suspend fun run(): Int {
        val entity = service.insertFeedback(payloadName, payloadValue, authToken, appId)
            ?: return -1

        val inserted = AppUtils.runWithDatabase(service.databaseManager, InsertFeedbackEntity(entity, null)) as Long?
            ?: return -1

        val uploadedAttachments = service.uploadAttachments(
            inserted.toInt(),
            headerBuilder,
            bodyBuilder,
            attachments
        )

        AppUtils.runWithDatabase(service.databaseManager, InsertAttachments(uploadedAttachments, null))
        return inserted.toInt()
    }
}
