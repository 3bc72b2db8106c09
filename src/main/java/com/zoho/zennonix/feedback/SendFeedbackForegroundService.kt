/*
 * Sends the current feedback from a foreground service and reports the outcome through
 * notifications. onCreate creates a low-importance channel and enters the foreground with an
 * indeterminate progress notification. onStartCommand starts a coroutine on the IO dispatcher that
 * sends the feedback for FeedbackConstants.currentFeedbackId. The repository result becomes a
 * FeedbackState stored in feedbackState, and the service then stops itself. onDestroy reads that
 * state: SUCCESS shows a completion notification, RETRY or FILE_NOT_FOUND shows a notification
 * whose action and dismissal are handled by FeedbackReceiver, and any other state is reset to
 * INTITAL. The state must be assigned before stopSelf, because onDestroy reads it.
 */
package com.zoho.zennonix.feedback

import common.FeedbackConstants
import common.FeedbackState
import app.feedback.FeedbackRepository
import androidx.work.ListenableWorker
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class SendFeedbackForegroundService: Service() {

    /**
     * Resolved on first use inside sendFeedback, so the repository is fetched on the IO coroutine
     * rather than during service construction.
     */
    private val feedbackRepository: Lazy<FeedbackRepository> = lazy { FeedbackConstants.repositoryHolder.feedbackRepository() }

    val notificationChannelId = "zennonix_feedback_channel"
    /**
     * Written by the sending coroutine and read in onDestroy. If the service is destroyed before a
     * send finishes, it is still INTITAL and falls to the else branch.
     */
    var feedbackState = FeedbackState.INTITAL
    /**
     * The foreground, success and retry notifications share this id, so each one posted replaces
     * the previous one in place.
     */
    private val notificationId = 1
    /**
     * Each broadcast PendingIntent is created with its own request code.
     */
    private val retryRequestCode = 503
    private val deleteRequestCode = 204

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channelName = getString(R.string.zennonix_feedback_title)
        val importance = NotificationManager.IMPORTANCE_LOW
        val channel = NotificationChannel(notificationChannelId, channelName, importance)
        notificationManager.createNotificationChannel(channel)

        // The third argument of setProgress set to true makes the bar indeterminate, so the max
        // and progress values are ignored.
        val notification = Notification.Builder(this, notificationChannelId)
            .setContentTitle(getString(R.string.zennonix_feedback_title))
            .setContentText(getString(R.string.zennonix_sending_feedback))
            .setProgress(100, 1, true)
            .setSmallIcon(FeedbackConstants.notificationIcon)
            .setPriority(Notification.PRIORITY_HIGH)
            .setAutoCancel(true)
            .setOngoing(true)
            .build()
        // This meets the foreground requirement for starts made through startForegroundService,
        // such as the RETRY path in FeedbackReceiver.
        startForeground(notificationId, notification)
    }

    private fun showRetryNotification() {
        // Tapping the Retry action broadcasts "RETRY" to FeedbackReceiver, which starts this
        // service again.
        val retryIntent = Intent(this, FeedbackReceiver::class.java).apply {
            action = "RETRY"
        }
        val retryPendingIntent =
            PendingIntent.getBroadcast(this, retryRequestCode, retryIntent, PendingIntent.FLAG_MUTABLE)

        val deleteIntent = Intent(this, FeedbackReceiver::class.java).apply {
            action = "DELETE"
        }
        val deletePendingIntent =
            PendingIntent.getBroadcast(this, deleteRequestCode, deleteIntent, PendingIntent.FLAG_MUTABLE)

        val builder = NotificationCompat.Builder(this, notificationChannelId).apply {
            setSmallIcon(FeedbackConstants.notificationIcon)
            setContentTitle(getString(R.string.zennonix_retry_feedback_notification))
            setPriority(NotificationCompat.PRIORITY_DEFAULT)
            // Swiping the notification away fires the "DELETE" broadcast, so the receiver deletes
            // the current feedback.
            setDeleteIntent(deletePendingIntent)
            addAction(
                NotificationCompat.PRIORITY_DEFAULT,
                getString(R.string.zennonix_retry_feedback),
                retryPendingIntent
            )

        }

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.notify(notificationId, builder.build())
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        CoroutineScope(Dispatchers.IO).launch {
            runSendFeedback(this@SendFeedbackForegroundService)
        }
        // With START_STICKY the system may recreate a killed service and call this again with a
        // null intent. The intent is never read, so the send simply runs again.
        return START_STICKY
    }

    private suspend fun sendFeedback(): FeedbackState {
        // Only Success and Retry are recognised; any other result counts as FAILURE.
        when (feedbackRepository.value.sendFeedback(FeedbackConstants.currentFeedbackId)) {
            is ListenableWorker.Result.Success -> {
                return FeedbackState.SUCCESS
            }
            is ListenableWorker.Result.Retry -> {
                return FeedbackState.RETRY
            }
            else -> {
                return FeedbackState.FAILURE
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // super.onDestroy has already run, so these notifications are posted after the service has
        // left the foreground.
        when(feedbackState){

            // Show the success notification
            FeedbackState.SUCCESS -> {
                val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                val channelName = getString(R.string.zennonix_feedback_title)
                val importance = NotificationManager.IMPORTANCE_LOW
                // Creating a channel that already exists with the same id has no effect, so
                // repeating the creation from onCreate here is harmless.
                val channel = NotificationChannel(notificationChannelId, channelName, importance)
                notificationManager.createNotificationChannel(channel)

                val builder = Notification.Builder(this, notificationChannelId)
                builder.setContentTitle(getString(R.string.zennonix_feedback_title))
                    .setContentText(getString(R.string.zennonix_feedback_success))
                    .setProgress(0, 0, false)
                    .setSmallIcon(FeedbackConstants.notificationIcon)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setAutoCancel(true)
                    .setOngoing(false)
                    .build()
                NotificationManagerCompat.from(this).notify(notificationId, builder.build())
                // -1 resets the shared id once the feedback has been sent successfully.
                FeedbackConstants.currentFeedbackId = -1
            }

            // Show retry notification
            FeedbackState.RETRY,
            FeedbackState.FILE_NOT_FOUND,
            -> {
                showRetryNotification()
            }
            else -> {
                // Restores the initial state when the send failed outright or never finished; no
                // notification is shown for these states.
                feedbackState = FeedbackState.INTITAL
            }
        }
    }

    /**
     * stopSelf runs only after the result is stored, so onDestroy sees the final state. cancel
     * then ends this coroutine's own scope.
     */
    private fun runSendFeedback(service: SendFeedbackForegroundService) {
        CoroutineScope(Dispatchers.IO).launch{
            service.feedbackState = sendFeedback()
            service.stopSelf()
            this.cancel()
        }
    }
}
