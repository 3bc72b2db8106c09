/*
 * Handles the broadcasts sent by the retry notification that SendFeedbackForegroundService shows.
 * "RETRY" starts that service again in the foreground so the current feedback is sent once more,
 * and "DELETE" removes the stored feedback whose id is held in
 * FeedbackConstants.currentFeedbackId. Any other action is ignored, and debug log lines are
 * written only when ZennonixModule reports debugging enabled.
 */
package com.zoho.zennonix.feedback

import app.zennonix.util.ZennonixModule
import app.feedback.FeedbackRepository
import common.FeedbackConstants
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

class FeedbackReceiver : BroadcastReceiver() {

    override fun onReceive(context : Context, intent: Intent) {
        when(intent.action){

            // Retry the existing feedback
            "RETRY" -> {
                if (ZennonixModule.isDebugEnabled())
                    Log.d("Zennonix Debug", "ZennonixFeedback - Retry sending Feedback from Foreground Service.", null)
                // startForegroundService requires the started service to call startForeground;
                // SendFeedbackForegroundService does that in onCreate before onStartCommand begins
                // the send.
                context.startForegroundService(Intent(context, SendFeedbackForegroundService::class.java))
                if (ZennonixModule.isDebugEnabled())
                    Log.d("Zennonix Debug", "ZennonixFeedback - Feedback sending foreground service has started.", null)
            }

            // Delete the current feedback
            "DELETE" -> {
                // Fired when the user dismisses the retry notification, because it is set as that
                // notification's delete intent.
                if (ZennonixModule.isDebugEnabled())
                    Log.d("Zennonix Debug", "ZennonixFeedback - Delete feedback from Foreground Service.", null)
                (FeedbackConstants.repositoryHolder.feedbackRepository() as FeedbackRepository).deleteFeedback(FeedbackConstants.currentFeedbackId)
            }
            else -> {}
        }
    }
}
