/*
 * Turns uncaught exceptions, Flutter and React Native errors, and Android 11+ ANRs into JSON crash
 * records. Each record carries device, network, screen and custom-property data. On init, the
 * exception manager is installed first, then the uncaught-exception observer if enabled, and then
 * the newest process exit record is checked for an ANR. Crash records go to
 * exceptionManager.sendCrashReport and ANRs go to anrManager.reportAnr. A popup built from the
 * stored last crash lets the user send it, defer it, or turn the popup off for good through a
 * preference.
 */
package com.zoho.zennonix.crash

import com.zoho.mail.task.R
import android.app.Activity
import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.util.Log

import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import app.zennonix.util.AppUtils
import app.zennonix.util.ZennonixModule
import app.zennonix.util.ModuleName
import app.zennonix.util.ZennonixGlobals
import app.zennonix.util.getNetworkStatus
import app.zennonix.util.getNetworkType
import app.zennonix.util.getOrientation
import app.zennonix.util.isErrorTrackingEnabled
import app.zennonix.util.isVersionArchived

import app.zennonix.crash.ExceptionTracker

import app.zennonix.core.ServiceLocator

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import org.json.JSONObject

import analytics3.ActivityLifeCycle as ActivityLifecycle

object ZennonixCrashTracker : ZennonixModule() {

    override fun getModuleName(): ModuleName {
        return ModuleName.CRASH
    }

    /**
     * Guards _customProperties, so a setter on one thread and a crash record built on another see
     * the same whole value.
     */
    private val lock: Any = Any()

    /**
     * Read only in onInit, so changing it after init has no effect on ANR tracking in this code.
     */
    @JvmStatic
    var anrTrackingStatus: Boolean = true

    /**
     * Read only in onInit to decide whether the uncaught-exception observer is added; later
     * changes are ignored.
     */
    @JvmStatic
    var automaticCrashTrackingStatus: Boolean = true

    private var _customProperties: JSONObject? = null

    var customProperties: JSONObject?
        get() {
            synchronized(lock) {
                return _customProperties
            }
        }
        set(customProperties) {
            synchronized(lock) {
                // The limit applies to the serialized JSON, and an oversized value is dropped
                // silently while the old value stays. Assigning null stores null, because "null"
                // is 4 characters long.
                _customProperties = if (customProperties.toString().length <= 5000) {
                    customProperties
                } else {
                    // Returning from inside synchronized exits the setter without assigning and
                    // releases the lock.
                    return
                }
            }
        }

    /**
     * Checked on every resume event, so it can be switched at runtime and affects the next resumed
     * activity.
     */
    var attemptInstantSync: Boolean = false

    override fun getModuleActivityLifeCycle(): ActivityLifecycle?  = activityLifecycle

    override fun getModuleAppLifeCycle(): Nothing? = null

    override fun getModuleFragmentLifeCycle(): Nothing? = null

    override fun onInit() {
        // Must run before the observer is added, because the observer's handler calls
        // exceptionManager.
        installExceptionManager(getContext(), crashPreferences)
        configureCrashObserver(automaticCrashTrackingStatus)

        if (anrTrackingStatus) {
            // getHistoricalProcessExitReasons exists only from API 30, so older devices skip ANR
            // capture entirely.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                initANRTracking()
            }
        }
    }

    /**
     * With status false, no handler is added, and uncaught exceptions are not recorded by this
     * object.
     */
    private fun configureCrashObserver(status: Boolean) {
        if(status) {
            addCrashObserver(crashObserver)
        }
    }

    fun recordFlutterCrash(issueName: String,stacktrace : String){
        // Returns at once; the send runs on the IO dispatcher in a fresh scope, so the caller gets
        // no result or error.
        CoroutineScope(Dispatchers.IO).launch { sendFlutterCrash(issueName,stacktrace) }
    }

    fun recordJsCrash(issueName: String,stacktrace : String){
        CoroutineScope(Dispatchers.IO).launch { sendJsCrash(issueName,stacktrace) }
    }

    @RequiresApi(Build.VERSION_CODES.R)
    private fun initANRTracking() {
        if (isDebugEnabled()) {
            Log.d("Zennonix Debug", "ZennonixCrashTracker - ANR has been initialized.", null)
        }
        val myContext = getContext()

        val activityManager =
            myContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Pid 0 asks for all processes of this package, capped at 10 records; the platform returns
        // them newest first.
        val applicationExitInfos = activityManager.getHistoricalProcessExitReasons(
            myContext.packageName, 0, 10
        )

        if (applicationExitInfos.isEmpty()) {
            return
        }

        // Only the newest exit is examined, so an ANR followed by any later exit of another kind
        // is not reported.
        val applicationExitInfo = applicationExitInfos[0]

        if (applicationExitInfo.reason != ApplicationExitInfo.REASON_ANR) {
            if (isDebugEnabled()) {
                Log.d("Zennonix Debug", "ZennonixCrash Tracker - No ANR found in ExitInfo.", null)
            }
            return
        }

        val happenedAt = applicationExitInfo.timestamp
        // The description can be null, and org.json's put with a null value leaves the key out.
        val issueName = applicationExitInfo.description


        val inputStream : InputStream? = try {
            applicationExitInfo.traceInputStream
        } catch (ex: IOException) {
            if (isDebugEnabled()) {
                Log.e("Zennonix Debug", "ZennonixCrash Tracker - An error occurred while retrieving the ANR stack trace.", ex)
            }
            // A failed stream read turns message into null, which ends the method below without a
            // report.
            null
        }

        // Collects the main thread's part of the trace; empty when the trace has no end marker.
        val message = inputStream?.let { stream ->
            val bufferedReader = BufferedReader(InputStreamReader(stream, StandardCharsets.UTF_8))
            var hasMainThread = false
            var isCompleteTrackAvailable = false
            val stringBuilder = StringBuilder()
            var mainThreadTrace = ""


            // The end check runs before the append, so the end-marker line is excluded. For
            // example, lines "x", "\"main\" a", "b", "----- end" give "\"main\" a\nb\n". Once main
            // is seen, later threads are also kept until the marker.
            while (true) {
                val line = bufferedReader.readLine() ?: break

                if (line.contains("\"main\" ")) {
                    hasMainThread = true
                }

                if (line.contains("----- end")) {
                    isCompleteTrackAvailable = true
                }

                if (isCompleteTrackAvailable) {
                    mainThreadTrace = stringBuilder.toString()
                    break
                }

                if (hasMainThread) {
                    stringBuilder.append(line + "\n")
                }
            }

            bufferedReader.close()
            mainThreadTrace
        }

        // Only a missing stream stops here; an empty trace string still produces a report.
        if (message == null) {
            if (isDebugEnabled()) {
                Log.d("Zennonix Debug", "ZennonixCrash Tracker - ANR is not available from ApplicationExitInfo.", null)
            }
            return
        }

        val anrExitInfo = JSONObject().apply {
            put("issuename", issueName)
            put("happenedat", happenedAt)
            put("customproperties", customProperties ?: JSONObject())
            put("screenname", currentActivityName)
            // Fixed at 0 here, whereas crashRecord uses sessionStartTime.
            put("sessionstarttime", 0L)
            put("ram", with(AppUtils) { ServiceLocator.getAppContext().getTotalMemory() })
            put("rom", AppUtils.getTotalStorage())
            put("edge", getNetworkType())
            put("batterystatus", batteryLevelIn)
            put("orientation", getOrientation().toString())
            put("serviceprovider", with(AppUtils) { ServiceLocator.getAppContext().getNetworkOperatorName2() })
            put("networkstatus", getNetworkStatus())
            put("message", message)
            put("happenedcount", 1)
            put("errortype", "native")
            put("listofhappenedtime", happenedAt)
        }
        if (isDebugEnabled()) {
            Log.d("Zennonix Debug", "ZennonixCrash Tracker - ANR JSON: $anrExitInfo", null)
        }

        // The exit timestamp is passed separately from the JSON as the ANR's time.
        anrManager.reportAnr(applicationExitInfo.timestamp, anrExitInfo)

        if (isDebugEnabled()) {
            Log.d("Zennonix Debug", "ZennonixCrashTracker - ANR captured.", null)
        }
    }

    internal fun scheduleDataSyncJob() {
        scheduleBgSyncJob()
    }

    /**
     * Empty when there is no current activity or its class has no canonical name, as with
     * anonymous or local classes.
     */
    internal val currentActivityName: String
        get() {
            val currentActivity = getCurrentActivity()
            val canonicalName = currentActivity?.javaClass?.canonicalName
            return canonicalName ?: ""
        }

    val lastCrashInfo: String?
        get() {
            return exceptionManager.getLastCrashInfo()
        }

    /**
     * Initialized on first access and then always returns that same exceptionManager instance.
     */
    internal val exceptionController : ExceptionTracker by lazy { exceptionManager }

    fun showLastSessionCrashedPopup(
        activity: Activity,
        isCancelable: Boolean = true
    ) {

        // The gates run in order: permanent opt-out, then archived version or disabled tracking,
        // then an already-handled crash. Only then is the stored crash parsed.
        if (crashPreferences.getBoolean("dontShowPopupAgain", false)) {
            if (isDebugEnabled()) {
                Log.d("Zennonix Debug", "ZennonixCrashTracker - \"Don't show\" option was selected.", null)
            }
            return
        }

        if(isVersionArchived() || !isErrorTrackingEnabled()){
            if (isDebugEnabled()) {
                Log.d("Zennonix Debug", "ZennonixCrashTracker - Cannot show pop-up. App version has been archived.", null)
            }
            return
        }

        if (exceptionManager.isLastCrashTracked) {
            if (isDebugEnabled()) {
                Log.d("Zennonix Debug", "ZennonixCrashTracker - Last crash has been tracked.", null)
            }
            return
        }

        val lastCrashInfoString = lastCrashInfo

        // Malformed stored JSON is logged and becomes null, so it is treated the same as having no
        // last crash.
        val lastCrashInfo = lastCrashInfoString?.runCatching { JSONObject(this) }?.onFailure {
            if (isDebugEnabled()) {
                Log.e("Zennonix Debug", "ZennonixCrashTracker:\n${it.stackTraceToString()}", null)
            }
        }?.getOrNull()

        if (lastCrashInfo == null) {
            if (isDebugEnabled()) {
                Log.d("Zennonix Debug", "ZennonixCrashTracker - The last crash did not occur.", null)
            }
            return
        }

        val localizedContext = ZennonixGlobals.createLocalizedContext(activity)

        val alertDialog = try {
            // Falls back to the AppCompat builder when the Material classes are missing at
            // runtime; both get the same theme resource.
            MaterialAlertDialogBuilder(activity, popupThemeRes)
        } catch (e: NoClassDefFoundError) {
            AlertDialog.Builder(activity, popupThemeRes)
        }.apply {
            setCancelable(isCancelable)
            setTitle(
                localizedContext.resources.getString(
                    R.string.has_unexpectedly_stopped, activity.applicationInfo.loadLabel(
                        activity.packageManager
                    ) ?: "App"
                )
            )
            setMessage(localizedContext.resources.getString(R.string.send_a_report_to_help_us_fix_the_issue))
            // The user's report is sent with the JSON parsed above, not a fresh read of
            // lastCrashInfo.
            setPositiveButton(localizedContext.resources.getString(R.string.send_report)) { _, _ ->
                onSendReportClicked(lastCrashInfo)
            }
            setNegativeButton(localizedContext.resources.getString(R.string.not_now)) { _, _ ->
                exceptionManager.markLastCrashTracked()
                if (isDebugEnabled()) {
                    Log.d("Zennonix Debug", "ZennonixCrashTracker - \"Not now\" option was clicked.", null)
                }
            }
            // Only this button sets the permanent opt-out preference checked at the top of this
            // method.
            setNeutralButton(localizedContext.resources.getString(R.string.dont_send)) { _, _ ->
                crashPreferences.edit().putBoolean("dontShowPopupAgain", true).apply()
                if (isDebugEnabled()) {
                    Log.d("Zennonix Debug", "ZennonixCrashTracker - \"Don't now\" option was clicked.", null)
                }
            }
            // The dialog also dismisses after any button click, so every choice ends with the
            // crash marked as tracked, and later calls return early.
            setOnDismissListener {
                exceptionManager.markLastCrashTracked()
                if (isDebugEnabled()) {
                    Log.d("Zennonix Debug", "ZennonixCrashTracker - Clicked outside of the popup.", null)
                }
            }
        }

        alertDialog.create().show()
        if (isDebugEnabled()) {
            Log.d("Zennonix Debug", "ZennonixCrashTracker - Popup showed.", null)
        }

    }

    @JvmStatic
    fun onSendReportClicked(lastCrashInfo: JSONObject) {
        CoroutineScope(Dispatchers.IO).launch {
            sendLastCrashReport(lastCrashInfo)
        }

        if (isDebugEnabled()) {
            Log.d("Zennonix Debug", "ZennonixCrashTracker - \"Send Report\" option was clicked.", null)
        }
    }

    /**
     * Read again from getPreference on every access instead of being cached.
     */
    internal val crashPreferences: SharedPreferences
        get() {
            return getPreference()
        }

    // On resume (event 1) the stored crashes are synced when the app asked for instant sync.
    private val activityLifecycle = object : ActivityLifecycle {
        override fun handleLifeCycle(activity: Activity, event: Int) {
            if (event == 1 && attemptInstantSync) {
                scheduleDataSyncJob()
            }
        }
    }

    // Stores an uncaught crash through the exception manager, then hands it to the handler that was there before.
    private val crashObserver = object : Thread.UncaughtExceptionHandler {
        // Captured when this object is first initialized, which is before configureCrashObserver
        // adds the observer.
        private val previousHandler: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()

        override fun uncaughtException(thread: Thread, throwable: Throwable) {
            try {
                val record = crashRecord(throwable.toString(), throwable.stackTraceToString(), "native")
                // runBlocking holds the crashing thread until the report call returns, so the
                // process is not handed on before the record is stored.
                runBlocking { exceptionManager.sendCrashReport(record, false, false, false) }
            } finally {
                // In finally, so the earlier handler still gets the crash even if building or
                // sending the record throws.
                previousHandler?.uncaughtException(thread, throwable)
            }
        }
    }

    private suspend fun sendFlutterCrash(issueName: String, stacktrace: String) {
        // Unlike the native path, the first flag here is true.
        exceptionManager.sendCrashReport(crashRecord(issueName, stacktrace, "flutter"), true, false, false)
    }

    private suspend fun sendJsCrash(issueName: String, stacktrace: String) {
        exceptionManager.sendCrashReport(crashRecord(issueName, stacktrace, "reactnative"), true, false, false)
    }

    // The record in the upload format, filled like the ANR record above.
    private fun crashRecord(issueName: String, message: String, errorType: String): JSONObject {
        // A single timestamp fills both happenedat and listofhappenedtime, so the two always
        // match.
        val happenedAt = System.currentTimeMillis()
        return JSONObject().apply {
            put("issuename", issueName)
            put("happenedat", happenedAt)
            put("customproperties", customProperties ?: JSONObject())
            put("screenname", currentActivityName)
            put("sessionstarttime", sessionStartTime)
            put("ram", with(AppUtils) { ServiceLocator.getAppContext().getTotalMemory() })
            put("rom", AppUtils.getTotalStorage())
            put("edge", getNetworkType())
            put("batterystatus", batteryLevelIn)
            put("orientation", getOrientation().toString())
            put("serviceprovider", with(AppUtils) { ServiceLocator.getAppContext().getNetworkOperatorName2() })
            put("networkstatus", getNetworkStatus())
            put("message", message)
            put("happenedcount", 1)
            put("errortype", errorType)
            put("listofhappenedtime", happenedAt)
        }
    }
}
