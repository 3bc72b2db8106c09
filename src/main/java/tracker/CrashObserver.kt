package tracker

import analytics3.ActivityLifeCycle
import com.zoho.zennonix.crash.ZennonixCrashTracker
import com.zoho.zennonix.crash.crashRecord
import com.zoho.zennonix.crash.exceptionManager
import kotlinx.coroutines.runBlocking

// Stores an uncaught crash through the exception manager, then hands it to the handler that was there before.
val crashObserver = object : Thread.UncaughtExceptionHandler {
    private val previousHandler: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        val record = crashRecord(throwable.toString(), throwable.stackTraceToString(), "native")
        runBlocking { exceptionManager.sendCrashReport(record, false, false, false) }
        previousHandler?.uncaughtException(thread, throwable)
    }
}

// On resume (event 1) the stored crashes are synced when the app asked for instant sync.
val activityLifecycle = object : ActivityLifeCycle {
    override fun handleLifeCycle(activity: android.app.Activity, event: Int) {
        if (event == 1 && ZennonixCrashTracker.attemptInstantSync) {
            ZennonixCrashTracker.scheduleDataSyncJob()
        }
    }
}
