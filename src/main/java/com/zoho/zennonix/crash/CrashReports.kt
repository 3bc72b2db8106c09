package com.zoho.zennonix.crash

import app.zennonix.core.ServiceLocator
import app.zennonix.crash.ExceptionTracker
import app.zennonix.util.AppUtils
import app.zennonix.util.ZennonixModule
import app.zennonix.util.getNetworkStatus
import app.zennonix.util.getNetworkType
import app.zennonix.util.getOrientation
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

internal suspend fun sendFlutterCrash(issueName: String, stacktrace: String) {
    exceptionManager.sendCrashReport(crashRecord(issueName, stacktrace, "flutter"), true, false, false)
}

internal suspend fun sendJsCrash(issueName: String, stacktrace: String) {
    exceptionManager.sendCrashReport(crashRecord(issueName, stacktrace, "reactnative"), true, false, false)
}

// The record in the upload format, filled like the ANR record of ZennonixCrashTracker.
internal fun crashRecord(issueName: String, message: String, errorType: String): JSONObject {
    val happenedAt = System.currentTimeMillis()
    return JSONObject().apply {
        put("issuename", issueName)
        put("happenedat", happenedAt)
        put("customproperties", ZennonixCrashTracker.customProperties ?: JSONObject())
        put("screenname", ZennonixCrashTracker.currentActivityName)
        put("sessionstarttime", ZennonixModule.sessionStartTime)
        put("ram", with(AppUtils) { ServiceLocator.getAppContext().getTotalMemory() })
        put("rom", AppUtils.getTotalStorage())
        put("edge", getNetworkType())
        put("batterystatus", ZennonixModule.batteryLevelIn)
        put("orientation", getOrientation().toString())
        put("serviceprovider", with(AppUtils) { ServiceLocator.getAppContext().getNetworkOperatorName2() })
        put("networkstatus", getNetworkStatus())
        put("message", message)
        put("happenedcount", 1)
        put("errortype", errorType)
        put("listofhappenedtime", happenedAt)
    }
}
