/*
 * Holds the session state shared with ZennonixLifecycleDispatcher and runs the work for a resumed
 * activity. Both classes read and write foregroundActivity, sessionStarted, sessionTracked and
 * inBackground. The dispatcher sets inBackground on pause, and handleActivityResumed clears it.
 * The first resume after sessionStarted was reset begins a new session. The companion object fans
 * events out to the listener collections kept in ZennonixModule.
 */
package analytics3

import android.app.Activity
import android.content.Context

import androidx.fragment.app.Fragment

import app.zennonix.util.AppUtils
import app.zennonix.util.ZennonixModule
import app.zennonix.util.DebugView

import app.tracking.ModuleComponents

import app.updates.ZennonixUpdateManager

import engagement.EngagementManager

import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ZennonixLifecycleManager(
    val context: Context,
    val zennonixEngagementManager: EngagementManager,
    private val zennonixModuleUpdates: ZennonixUpdateManager,
    private val syncManager: ModuleComponents,
    val debugViewImpl: DebugView
) {
    private val workerDispatcher: CoroutineDispatcher = Dispatchers.IO
    val mainDispatcher: CoroutineDispatcher = Dispatchers.Main
    /**
     * Held weakly so a paused or destroyed activity is not kept alive; the dispatcher sets it to
     * null on pause.
     */
    var foregroundActivity: WeakReference<Activity>? = null
    var sessionStarted = false
    var sessionTracked = false
    /**
     * Starts true, so the app counts as backgrounded until the first resume.
     */
    var inBackground: Boolean = true

    fun handleActivityResumed(activity: Activity) {
        with(this) {
            foregroundActivity = WeakReference(activity)
            ZennonixModule.trackResumedActivity(activity)
            inBackground = false
            // sessionStarted is set on every resume, but the session-start work below runs only
            // when it was false beforehand: on the first resume, or after the pause handler has
            // ended the session.
            val previousState = sessionStarted
            sessionStarted = true
            if (!previousState) {
                // The update fetch and sync start run on the IO dispatcher and are not awaited, so
                // the listeners below are notified before they finish.
                CoroutineScope(workerDispatcher).launch {
                    zennonixModuleUpdates.fetchUpdates(false)
                    syncManager.beginWork()
                }
                ZennonixModule.sessionStartTime = System.currentTimeMillis()
                ZennonixModule.batteryLevelIn = AppUtils.getBatteryLevel(activity)
                sessionTracked = true
                ZennonixModule.isDebugViewEnabled = AppUtils.isDebuggable(activity)
                notifyAppListeners(1)
                debugViewImpl.startDebugViewSync()
            }
            // Sent on every resume, including moves between activities within one session.
            notifyActivityListeners(activity, 1)
        }
    }

    companion object {

        @JvmStatic
        @JvmOverloads
        fun notifyActivityListeners(activity: Activity, event: Int) {
            ZennonixModule.activityLifecycleListeners.forEach { it.handleLifeCycle(activity, event) }
        }

        @JvmStatic
        @JvmOverloads
        fun notifyAppListeners(event: Int) {
            ZennonixModule.appLifecycleListeners.forEach { it.handleLifeCycle(event) }
        }

        @JvmStatic
        @JvmOverloads
        fun notifyFragmentListeners(fragment: Fragment, event: Int) {
            ZennonixModule.fragmentLifeCycleListener.forEach { it.handleLifeCycle(fragment, event) }
        }
    }
}
