package W4

import analytics3.ActivityLifeCycle
import android.app.Activity
import app.screen.ScreenTracker

// The analytics module's screen tracking: a resumed activity (event 1) is a screen in the
// foreground until it pauses (event 2), when it is handed to the module.
class ActivityLifeCycleObserver(val screenTracker: ScreenTracker) : ActivityLifeCycle {
    override fun handleLifeCycle(activity: Activity, event: Int) {
        val id = System.identityHashCode(activity).toLong()
        when (event) {
            1 -> screenTracker.foregroundScreens[id] = ScreenTracker.createScreen(System.currentTimeMillis(), activity.javaClass.simpleName)
            2 -> screenTracker.endScreen(id)
        }
    }
}
