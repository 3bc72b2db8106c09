package app.lifecycle

import android.window.OnBackInvokedDispatcher
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.q_2
import fragmentnav.FragmentNavigator
import kotlinx.coroutines.Job
import navigation.NavBackStackEntry

/**
 * A single observer whose branch is picked by kind. Owner and arg are cast separately in each
 * branch, so a kind paired with the wrong objects throws ClassCastException on the first event.
 */
class LifecycleDispatchObserver(
    val kind: Int,
    val owner: Any,
    val arg: Any,
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (kind) {
            0 -> {
                val tracker = owner as CrashTracker
                // Removal waits for ON_DESTROY, so the menu provider stays registered through stop
                // and restart.
                if (event == androidx.lifecycle.Lifecycle.Event.ON_DESTROY) {
                    tracker.removeMenuProvider(arg as MenuProvider)
                }
            }
            1 -> {
                if (event == androidx.lifecycle.Lifecycle.Event.ON_CREATE) {
                    val dispatcher: OnBackInvokedDispatcher = androidx.activity.h.a(arg as androidx.activity.o_2)
                    val tracker = owner as androidx.activity.D_2
                    tracker.e = dispatcher
                    tracker.e(tracker.g)
                }
            }
            2 -> {
                val controller = owner as q_2
                val job = arg as Job
                // This branch is decided by the current state, not the event. DESTROYED cancels
                // the job before calling a(). CREATED or INITIALIZED pauses, and STARTED or
                // RESUMED resumes.
                if (source.lifecycle.currentState == androidx.lifecycle.Lifecycle.State.DESTROYED) {
                    job.cancel()
                    controller.a()
                } else if (source.lifecycle.currentState.compareTo(androidx.lifecycle.Lifecycle.State.STARTED) < 0) {
                    val gate = controller.b
                    gate.paused = true
                } else {
                    val gate2 = controller.b
                    // Only a paused gate is resumed, so repeated events at STARTED or above drain
                    // the queue once. Resuming after finish throws instead.
                    if (gate2.paused) {
                        if (gate2.finished) throw IllegalStateException("Cannot resume a finished dispatcher")
                        gate2.paused = false
                        gate2.drainQueue()
                    }
                }
            }
            else -> {
                val tracker = owner as FragmentNavigator
                val source2 = arg as NavBackStackEntry
                val resumed = androidx.lifecycle.Lifecycle.Event.ON_RESUME
                // On ON_RESUME, completion needs the entry still in the in-progress list. On
                // ON_DESTROY, it needs the entry already gone from that list.
                if (event == resumed &&
                    (tracker.getState().transitionsInProgress.value as List<*>).contains(source2)
                ) {
                    // Priority 2 is Log.VERBOSE. The check uses the "FragmentManager" tag, while
                    // the message is logged under "FragmentNavigator".
                    if (android.util.Log.isLoggable("FragmentManager", 2)) {
                        android.util.Log.v("FragmentNavigator", "Marking transition complete for entry " + source2 + " due to fragment " + source + " view lifecycle reaching RESUMED")
                    }
                    tracker.getState().markTransitionComplete(source2)
                }
                if (event == androidx.lifecycle.Lifecycle.Event.ON_DESTROY &&
                    !(tracker.getState().transitionsInProgress.value as List<*>).contains(source2)
                ) {
                    if (android.util.Log.isLoggable("FragmentManager", 2)) {
                        android.util.Log.v("FragmentNavigator", "Marking transition complete for entry " + source2 + " due to fragment " + source + " view lifecycle reaching DESTROYED")
                    }
                    tracker.getState().markTransitionComplete(source2)
                }
            }
        }
    }

}
