/*
 * WorkManager job that uploads collected stats in the background. If the SDK has no context in
 * this process, the job first sets the context and the debug-view flag. It then runs syncStats on
 * the IO dispatcher and maps the Boolean result to success or failure.
 */
package com.zoho.zennonix.core

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.zennonix.core.ServiceLocator
import app.zennonix.util.AppUtils
import app.zennonix.util.ZennonixModule

 class StatsSyncWorker(val appContext: Context, workerParams: WorkerParameters) : CoroutineWorker(appContext, workerParams) {

    override suspend fun doWork(): Result {
        // The worker may run in a process where the SDK has not been set up yet.
        if (!ServiceLocator.isContextInitialized()) {
            ServiceLocator.appContext = appContext
            ZennonixModule.isDebugViewEnabled = AppUtils.isDebuggable(appContext)
        }

        val moduleComponents = ServiceLocator.moduleComponents

        val result = withContext(Dispatchers.IO) {
            moduleComponents.syncStats()
        }

        // A false result gives Failure rather than Retry, so WorkManager does not back off and
        // rerun this attempt.
        return if (result) Result.Success() else Result.Failure()
    }
}
