/*
 * Background WorkManager job that sends one stored feedback entry. doWork reads the row id from
 * the input data and hands it to the repository's sendFeedback, whose Result is returned
 * unchanged. The init block fills ServiceLocator's application only when it is still unset, so an
 * existing value is kept.
 */
package com.zoho.zennonix.feedback

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import feedback.FeedbackManager
import app.feedback.FeedbackRepository
import manager.FeedbackSource
import app.zennonix.core.ServiceLocator
import android.app.Application

internal class SendFeedbackWorker(context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {

    private val workerParameters = workerParams
    private val feedbackManager =
        (FeedbackManager.module.getFeedbackManagerInstance() as FeedbackRepository)

    init {
        // Set the application context if it has not been set yet
        if (!ServiceLocator.isContextInitialized()) ServiceLocator.application = context.applicationContext as Application
    }

    /**
     * Because it is lazy, this is resolved on the first doWork call, after init has run.
     */
    private val feedbackManagerInstance: FeedbackSource by lazy {
        FeedbackManager.module.getFeedbackManagerInstance()
    }

    override suspend fun doWork(): Result {
        // When the key is missing, -1 is passed on unchanged.
        val feedbackRowId = workerParameters.inputData.getInt(
            FeedbackManager.feedbackRowIdKey,
            -1
        )
        // The cast throws ClassCastException if the instance is not a FeedbackRepository.
        return (feedbackManagerInstance as FeedbackRepository).sendFeedback(feedbackRowId)
    }
}
