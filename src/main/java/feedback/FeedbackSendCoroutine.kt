/*
 * Stores one feedback entry, then either schedules its delivery or sends it at once. run inserts
 * the feedback through the module's feedback manager, records the row id both globally and in
 * insertedRowId, and tries to enqueue a WorkManager job that receives that id. If scheduling
 * succeeds, the callback reports true right away and the stored row is left for the job. If it
 * fails, the same data is sent directly, and the row is deleted only after a successful send.
 */
package feedback

import android.util.Log
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.zoho.zennonix.feedback.SendFeedbackWorker
import app.zennonix.util.ZennonixModule
import org.json.JSONObject
import app.feedback.FeedbackRepository
import app.feedback.FeedbackSyncFailed
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

internal class FeedbackSendCoroutine(
    private val feedInfo: JSONObject,
    private val source: String,
    private val type: String,
    private val description: String,
    private val logBuilder: Ref.ObjectRef<StringBuilder>,
    private val summaryBuilder: Ref.ObjectRef<StringBuilder>,
    private val attachments: ArrayList<*>,
    private val callback: (Boolean) -> Unit
) {
    /**
     * Row id from the insert; sendFeedbackInstantly deletes this row after a successful send.
     */
    private var insertedRowId: Int = 0

    suspend fun run() {
        val feedbackManager = FeedbackManager.module.getFeedbackManagerInstance()
        // logBuilder and summaryBuilder are read through their refs here, so whatever builders
        // they hold at this moment are what gets stored.
        val rowId = feedbackManager.insertFeedback(feedInfo.toString(), source, type, description, logBuilder.element, summaryBuilder.element, attachments)
        FeedbackManager.feedbackRowId = rowId
        insertedRowId = rowId
        val rowIdMessage = "ZennonixFeedback - Feedback Row ID: $rowId"
        if (ZennonixModule.isDebugEnabled()) {
            Log.d("Zennonix Debug", rowIdMessage, null)
        }
        // True means only that the request was handed to WorkManager without an exception, not
        // that the feedback was sent.
        val enqueued = enqueueWorkManager(rowId)
        if (enqueued) {
            callback.invoke(true)
            return
        }
        // The worker could not be scheduled, so the feedback is sent right away instead.
        sendFeedbackInstantly(feedbackManager as FeedbackRepository)
    }

    /**
     * The job runs no sooner than 30 minutes after enqueueing, and only with a connected network
     * and a battery that is not low. Only Error and IllegalStateException are turned into false;
     * any other exception escapes from run.
     */
    private fun enqueueWorkManager(rowId: Int): Boolean {
        return try {
            val input = Data.Builder()
                .putInt(FeedbackManager.feedbackRowIdKey, rowId)
                .build()
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .setRequiresBatteryNotLow(true)
                .build()
            val workRequest = OneTimeWorkRequest.Builder(SendFeedbackWorker::class.java)
                .setInputData(input)
                .setConstraints(constraints)
                .setInitialDelay(30, TimeUnit.MINUTES)
                .build()
            WorkManager.getInstance(FeedbackManager.module.getAppContext()).enqueue(workRequest)
            if (ZennonixModule.isDebugEnabled()) {
                Log.d("Zennonix Debug", "ZennonixFeedback - Enqueue the WorkManager.", null)
            }
            true
        } catch (throwable: Error) {
            if (ZennonixModule.isDebugEnabled()) {
                Log.d("Zennonix Debug", "ZennonixFeedback - Failed to enqueue the WorkManager.", null)
            }
            val message = "ZennonixFeedback:\n" + throwable.stackTraceToString()
            if (ZennonixModule.isDebugEnabled()) {
                Log.e("Zennonix Debug", message, null)
            }
            false
        } catch (throwable: IllegalStateException) {
            if (ZennonixModule.isDebugEnabled()) {
                Log.d("Zennonix Debug", "ZennonixFeedback - Failed to enqueue the WorkManager.", null)
            }
            val message = "ZennonixFeedback:\n" + throwable.stackTraceToString()
            if (ZennonixModule.isDebugEnabled()) {
                Log.e("Zennonix Debug", message, null)
            }
            false
        }
    }

    /**
     * The row stays stored when the send fails, because only the success branch deletes it. On
     * success the callback runs before deleteFeedback, so the caller hears of success before the
     * stored copy is removed.
     */
    private suspend fun sendFeedbackInstantly(feedbackManager: FeedbackRepository) {
        val result = feedbackManager.sendFeedback(feedInfo.toString(), source, type, description, logBuilder.element, summaryBuilder.element, attachments)
        if (result is FeedbackSyncFailed) {
            if (ZennonixModule.isDebugEnabled()) {
                Log.d("Zennonix Debug", "ZennonixFeedback - Failed to send feedback instantly.", null)
            }
            val message = "ZennonixFeedback - $result"
            if (ZennonixModule.isDebugEnabled()) {
                Log.e("Zennonix Debug", message, null)
            }
            callback.invoke(false)
        } else {
            if (ZennonixModule.isDebugEnabled()) {
                Log.d("Zennonix Debug", "ZennonixFeedback - Feedback sent successfully.", null)
            }
            callback.invoke(true)
            feedbackManager.deleteFeedback(insertedRowId)
        }
    }
}
