/*
 * Receives activity lifecycle events as integer codes.
 */
package analytics3

import android.app.Activity

/**
 * ActivityLifeCycleObserver treats 1 as resumed and 2 as paused.
 */
interface ActivityLifeCycle {
    fun handleLifeCycle(activity: Activity, event: Int)
}
