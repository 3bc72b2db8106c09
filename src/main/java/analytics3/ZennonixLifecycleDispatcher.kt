/*
 * Forwards Android activity lifecycle callbacks to the shared ZennonixLifecycleManager, whose
 * public fields hold the session state. Each create registers fragment lifecycle callbacks. Each
 * resume is handed to handleActivityResumed. A pause marks the app as backgrounded, then checks
 * that flag again 500 ms later on the main dispatcher to decide whether the session has ended.
 * Because a resume clears the flag, moving from one activity to the next inside that window does
 * not end the session.
 */
package analytics3

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AppCompatActivity

import app.zennonix.util.ZennonixModule

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class ZennonixLifecycleDispatcher(
    val manager: ZennonixLifecycleManager
) : Application.ActivityLifecycleCallbacks {

    /**
     * Activities that are not an AppCompatActivity fail the cast and land in the catch. The error
     * is logged only when debug mode is on, and in every case fragment registration is skipped for
     * that activity.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        with(manager) {
            try {
                (activity as AppCompatActivity).supportFragmentManager.registerFragmentLifecycleCallbacks(
                    com.bumptech.glide.FragmentResumeCallbacks(this), true
                )
            } catch (e: Exception) {
                if (ZennonixModule.isDebugEnabled()) {
                    Log.e("Zennonix Debug", "ZennonixLifeCycleDispatcher", e)
                }
            }
        }
    }

    override fun onActivityDestroyed(activity: Activity) { }

    override fun onActivityPaused(activity: Activity) {
        with(manager) {
            inBackground = true

            // Example: activity A pauses, then B resumes 200 ms later and sets inBackground to
            // false, so nothing is sent when the delay ends. Only a pause with no resume in the
            // next 500 ms reaches the session-end block.
            CoroutineScope(mainDispatcher).launch {
                delay(500)
                // Still in background only if no activity was resumed during the delay
                if (inBackground) {
                    // If no resume has ever tracked a session, event 1 is sent first and
                    // sessionStarted is set, so the block below still sends its matching event 2.
                    if (!sessionTracked) {
                        ZennonixLifecycleManager.notifyAppListeners(1)
                        sessionStarted = true
                    }
                    // Ending the session resets sessionStarted so the next resume starts a new
                    // one. It also stops debug view sync, notifies the engagement manager,
                    // schedules a stats sync and clears the start time.
                    if (sessionStarted) {
                        sessionStarted = false
                        ZennonixLifecycleManager.notifyAppListeners(2)
                        debugViewImpl.stopDebugViewSync()
                        zennonixEngagementManager.onAppBackgrounded()
                        ZennonixModule.scheduleStatsSync()
                        ZennonixModule.sessionStartTime = 0
                    }
                }
            }
            // Activity listeners get event 2 at once, without the delay that app listeners wait
            // for.
            ZennonixLifecycleManager.notifyActivityListeners(activity, 2)
            foregroundActivity = null
        }
    }

    override fun onActivityResumed(activity: Activity) {
        with(manager) {
            handleActivityResumed(activity)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) { }

    override fun onActivityStarted(activity: Activity) { }

    override fun onActivityStopped(activity: Activity) { }
}
