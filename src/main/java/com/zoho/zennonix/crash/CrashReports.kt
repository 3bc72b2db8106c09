package com.zoho.zennonix.crash

import app.zennonix.core.ServiceLocator
import app.zennonix.crash.ExceptionTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

internal val exceptionManager: ExceptionTracker
    get() = ServiceLocator.crashTracker.value

internal val anrManager: ExceptionTracker
    get() = exceptionManager

internal fun addCrashObserver(observer: Thread.UncaughtExceptionHandler) {
    Thread.setDefaultUncaughtExceptionHandler(observer)
}

internal fun scheduleBgSyncJob() {
    CoroutineScope(Dispatchers.IO).launch {
        exceptionManager.syncCrashes()
        exceptionManager.syncNonFatals()
    }
}

internal suspend fun sendLastCrashReport(lastCrashInfo: JSONObject) {
    exceptionManager.sendCrashReport(lastCrashInfo, false, false, true)
}
