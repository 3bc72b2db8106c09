/*
 * Stores a feedback entry, posts it to the server and then sends its attachments one at a time,
 * returning a finished or failed marker object. The repository does all storage and network work,
 * and invoke runs these steps in a fixed order. It stops early with a finished marker when no
 * entity comes back.
 */
package app.feedback

import android.util.Log
import app.zennonix.util.isDebugEnabled
import kotlinx.coroutines.CoroutineScope

internal class FeedbackUploadTask(
    private val repository: FeedbackRepository,
    private val accountId: String,
    private val feedbackId: String,
    private val feedInfo: String,
    private val guestMam: String,
    private val fileNames: StringBuilder,
    private val syncFiles: StringBuilder,
    private val fileList: ArrayList<*>
) {
    suspend operator fun invoke(scope: CoroutineScope): Any {
        // 1. Fetch or Create Entity
        val feedback = repository.insertFeedback(accountId, feedbackId, feedInfo, guestMam)
            ?: return FeedbackSyncFinished()

        // 2. Prepare Attachments
        val attachments = repository.uploadAttachments(
            -1, fileNames, syncFiles, fileList
        )

        val message = "FeedbackEntity: ${feedback.feedInfo}"
        // The full feedInfo is logged only in debug builds.
        if (isDebugEnabled()) {
            Log.d("Zennonix Debug", message, null)
        }
        // 3. Start Sync
        val networkResult = repository.postFeedback(feedback)
        // A failed post returns FeedbackSyncFailed before any attachment is sent.
        if (!networkResult.success) {
            return FeedbackSyncFailed()
        }
        // The feed id from the server's response is passed with each attachment upload.
        val feedId = networkResult.data.optLong("feedid")

        // 4. Upload the attachments one by one, stopping at the first failure
        for (attachment in attachments) {
            // After a failed attachment the rest are skipped, and the method still returns
            // FeedbackSyncFinished.
            if (!repository.uploadAttachment(feedback, feedId, attachment).success) {
                break
            }
        }
        return FeedbackSyncFinished()
    }
}
