/*
 * Keeps user feedback in the local database and later sends it to the server. Saving goes through
 * FeedbackInsertTask, which calls the four-string insertFeedback to build the entity and inserts
 * it. The task then calls uploadAttachments to turn the log text, the summary text and the
 * attached items into attachment rows keyed by the new row id. A worker calls sendFeedback(rowId),
 * which posts the feedback once, stores the returned feed id, uploads each attachment and then
 * deletes the stored rows. Every step shares databaseManager, and each network call goes through
 * sender.
 */
package app.feedback

import android.content.Context
import androidx.work.ListenableWorker
import app.api2.ZennonixApiResponse
import app.api2.MultiPartFormData
import app.api2.RequestFactory
import app.api2.ZennonixAuthProtocol
import app.helpers.ContinuationUtils
import app.zennonix.util.AppUtils
import app.zennonix.util.DatabaseManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import manager.FeedbackSource
import java.io.File
import java.util.ArrayList

// Stores the feedback the user sends and sends it to the SDK's server.
internal class FeedbackRepository(val appContext: Context) : FeedbackSource {
    val databaseManager = DatabaseManager(appContext)
    val sender = ZennonixAuthProtocol()

    /**
     * The attachments are copied into a new list before the task runs. The result is the new row
     * id, or -1 if either insert step gives null.
     */
    override suspend fun insertFeedback(
        feedInfo: String,
        source: String,
        type: String,
        description: String,
        logs: StringBuilder,
        summary: StringBuilder,
        attachments: ArrayList<*>
    ): Int = FeedbackInsertTask(this, feedInfo, source, type, description, logs, summary, ArrayList<Any?>(attachments)).run()

    /**
     * The return type is nullable, but this function always returns an entity. Only createdTime is
     * set from the clock, in epoch milliseconds.
     */
    fun insertFeedback(feedInfo: String, message: String, sessionId: String, guestInfo: String): FeedbackEntity? =
        FeedbackEntity(0, 0).apply {
            this.feedInfo = feedInfo
            this.message = message
            this.sessionId = sessionId
            this.guestInfo = guestInfo
            createdTime = System.currentTimeMillis()
        }

    /** Writes the logs and the summary to files and lists them with the attached files for feedbackRowId. */
    fun uploadAttachments(feedbackRowId: Int, logs: StringBuilder, summary: StringBuilder, attachments: List<*>): List<AttachmentEntity> {
        // Entries are added in a fixed order: the log file, then the diagnostics file, then one
        // entry per image.
        val entities = ArrayList<AttachmentEntity>()
        // An empty builder writes no file and adds no entry. With both builders empty and no
        // attachments, the list is empty.
        if (logs.isNotEmpty()) {
            entities.add(AttachmentEntity(feedbackRowId).apply {
                fileUri = writeFile("logs", feedbackRowId, logs)
                isLogFile = true
            })
        }
        if (summary.isNotEmpty()) {
            entities.add(AttachmentEntity(feedbackRowId).apply {
                fileUri = writeFile("diagnostics", feedbackRowId, summary)
                isDiagnosticsFile = true
            })
        }
        // Null items are dropped. Each other item's toString is stored as its fileUri.
        attachments.filterNotNull().forEach {
            entities.add(AttachmentEntity(feedbackRowId).apply {
                fileUri = it.toString()
                isImageFile = true
            })
        }
        return entities
    }

    private fun writeFile(name: String, feedbackRowId: Int, text: StringBuilder): String {
        // The file goes in the app's internal files directory. For name "logs" and row 7, the file
        // name ends in "_logs_7_<millis>.txt". The time keeps names apart for files written in
        // different milliseconds.
        val file = File(appContext.filesDir, "zennonix_feedback_${name}_${feedbackRowId}_${System.currentTimeMillis()}.txt")
        file.writeText(text.toString())
        return file.absolutePath
    }

    fun deleteFeedback(rowId: Int) {
        // Launches in a new IO scope and returns at once, so the rows may still exist when the
        // caller continues. No lifecycle cancels the work.
        CoroutineScope(Dispatchers.IO).launch { ResetTask(this@FeedbackRepository, rowId).run() }
    }

    suspend fun sendFeedback(
        feedInfo: String,
        source: String,
        type: String,
        description: String,
        logs: StringBuilder,
        summary: StringBuilder,
        attachments: ArrayList<*>
    ): Any = coroutineScope {
        // coroutineScope returns only after every child coroutine the task starts in this scope
        // has finished.
        FeedbackUploadTask(this@FeedbackRepository, feedInfo, source, type, description, logs, summary, attachments).invoke(this)
    }

    /**
     * Sends the stored feedback rowId and its attachments; success deletes the rows, a failed send asks for a retry.
     * A retry posts no feedback that an earlier try posted (its feed id is kept) and sends only the attachments left.
     */
    suspend fun sendFeedback(rowId: Int): ListenableWorker.Result {
        // A missing row gives failure rather than retry, so the work is not tried again.
        val feedback = with(AppUtils) { databaseManager.runWithDatabase { FeedbackEntityLoader(this, rowId).load() } }
            ?: return ListenableWorker.Result.failure()
        val attachments = with(AppUtils) { databaseManager.runWithDatabase { attachmentDao().getAttachments(rowId) } }.orEmpty()
        // A stored feed id of 0 means the feedback has not been posted yet.
        var feedId = with(AppUtils) { databaseManager.runWithDatabase { feedbackDao().getFeedId(rowId) } } ?: 0L
        if (feedId == 0L) {
            val result = postFeedback(feedback)
            if (!result.success) {
                return ListenableWorker.Result.retry()
            }
            // If the response gives 0 here, the next retry posts the feedback again, because 0
            // still reads as not posted.
            feedId = result.data.optLong("feedid")
            with(AppUtils) { databaseManager.runWithDatabase { feedbackDao().setFeedId(rowId, feedId) } }
        }
        for (attachment in attachments) {
            if (!uploadAttachment(feedback, feedId, attachment).success) {
                return ListenableWorker.Result.retry()
            }
            // Each row is deleted only after its own upload succeeds. If the process stops between
            // the upload and the delete, that file is sent again on the next try.
            with(AppUtils) { databaseManager.runWithDatabase { attachmentDao().deleteAttachment(attachment.rowId) } }
        }
        // Unlike deleteFeedback, this runs inline, so success is returned only after the reset
        // finishes.
        ResetTask(this, rowId).run()
        return ListenableWorker.Result.success()
    }

    suspend fun postFeedback(feedback: FeedbackEntity): ZennonixApiResponse =
        sender.send(feedback.deviceRowId, feedback.userRowId) { client, token, appInfo, user ->
            SendRequestTask(feedback, this, 0).invoke(client, token, appInfo, user)
        }

    suspend fun uploadAttachment(feedback: FeedbackEntity, feedId: Long, attachment: AttachmentEntity): ZennonixApiResponse =
        sender.send(feedback.deviceRowId, feedback.userRowId) { client, token, appInfo, _ ->
            val file = File(android.net.Uri.parse(attachment.fileUri).path ?: attachment.fileUri)
            // Any entry that is neither a log nor a diagnostics file, images included, is sent as
            // an "attachment" part with its own file name.
            val formData = when {
                attachment.isLogFile -> MultiPartFormData("logfile_compressed", "logfile.txt", "text/*", file)
                attachment.isDiagnosticsFile -> MultiPartFormData("dyninfo_compressed", "dyninfo.txt", "text/*", file)
                else -> MultiPartFormData("attachment", file.name, "image/*", file)
            }
            val request = RequestFactory.addAttachmentRequest(
                "Bearer $token", appInfo.mapId, appInfo.apId, feedId, AppUtils.getPublicKey(),
                AppUtils.getZennonixName(), formData, appInfo.frameworkId, appInfo.appVersionId
            )
            ContinuationUtils.sendRequest(client, false, request)
        }
}
