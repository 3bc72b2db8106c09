/*
 * Top-level hooks of the crash module. They put a lazily built crash tracker into the service
 * locator and expose it. They also set the process-wide uncaught-exception handler, sync stored
 * reports and resend the last crash. Reading exceptionManager forces the lazy value, so the
 * tracker is built on the first read after installExceptionManager.
 */
package com.zoho.zennonix.crash

import android.content.Context
import android.content.SharedPreferences
import app.api2.ZennonixAuthProtocol
import app.device.CrashConfigStore
import app.zennonix.core.ServiceLocator
import app.zennonix.crash.CrashTracker
import app.zennonix.util.DatabaseManager
import app.zennonix.crash.ExceptionTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

internal val exceptionManager: ExceptionTracker
    get() = ServiceLocator.crashTracker.value

/**
 * ANR reports go through the same tracker instance as crashes.
 */
internal val anrManager: ExceptionTracker
    get() = exceptionManager

internal fun addCrashObserver(observer: Thread.UncaughtExceptionHandler) {
    // Replaces any earlier default handler; it does not chain to it.
    Thread.setDefaultUncaughtExceptionHandler(observer)
}

internal fun scheduleBgSyncJob() {
    // Fire-and-forget on the IO dispatcher, and the launched job is not kept. Inside the one
    // coroutine, crashes are synced before non-fatals.
    CoroutineScope(Dispatchers.IO).launch {
        exceptionManager.syncCrashes()
        exceptionManager.syncNonFatals()
    }
}

internal suspend fun sendLastCrashReport(lastCrashInfo: JSONObject) {
    exceptionManager.sendCrashReport(lastCrashInfo, false, false, true)
}

// The store the module's reports go to, made on first use for this start's application.
internal fun installExceptionManager(context: Context, preferences: SharedPreferences) {
    ServiceLocator.crashTracker = lazy {
        CrashTracker(context, DatabaseManager(context), ZennonixAuthProtocol(), CrashConfigStore(ServiceLocator.preferences),
            ServiceLocator.userManager, ServiceLocator.getTrackingStateManager(), preferences)
    }
}
