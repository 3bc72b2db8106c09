/*
 * Reacts to lifecycle events with one of four actions chosen by kind, casting owner and arg to
 * what each action needs. The actions remove a menu provider, link the back dispatcher to the
 * activity's back-invoked dispatcher, pause, resume or finish a controller, or mark fragment
 * navigation transitions complete. Two private helpers reach a field and a method by reflection.
 */
package app.lifecycle

import android.window.OnBackInvokedDispatcher
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.core.view.MenuHostHelper
import androidx.core.view.MenuProvider
import androidx.navigation.Navigator
import androidx.navigation.NavigatorState
import androidx.navigation.fragment.FragmentNavigator
import kotlinx.coroutines.Job
import androidx.navigation.NavBackStackEntry

class LifecycleDispatchObserver(
    val kind: Int,
    val owner: Any,
    val arg: Any,
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (kind) {
            0 -> {
                val tracker = owner as MenuHostHelper
                if (event == androidx.lifecycle.Lifecycle.Event.ON_DESTROY) {
                    tracker.removeMenuProvider(arg as MenuProvider)
                }
            }
            1 -> {
                if (event == androidx.lifecycle.Lifecycle.Event.ON_CREATE) {
                    val dispatcher: OnBackInvokedDispatcher = (arg as android.app.Activity).onBackInvokedDispatcher
                    val tracker = owner as androidx.activity.OnBackPressedDispatcher
                    tracker.setOnBackInvokedDispatcher(dispatcher)
                }
            }
            2 -> {
                val controller = owner
                val job = arg as Job
                // DESTROYED is checked first because it also ranks below STARTED. In the other
                // order, a destroyed owner would only pause the queue and never cancel the job or
                // finish.
                if (source.lifecycle.currentState == androidx.lifecycle.Lifecycle.State.DESTROYED) {
                    job.cancel()
                    // finish is looked up by name at run time. A controller without a public
                    // no-argument finish throws NoSuchMethodException here.
                    controller.javaClass.getMethod("finish").invoke(controller)
                } else if (source.lifecycle.currentState.compareTo(androidx.lifecycle.Lifecycle.State.STARTED) < 0) {
                    val gate = dispatchQueue(controller)
                    gate.javaClass.getMethod("pause").invoke(gate)
                } else {
                    val gate2 = dispatchQueue(controller)
                    gate2.javaClass.getMethod("resume").invoke(gate2)
                }
            }
            else -> {
                val tracker = owner as FragmentNavigator
                val source2 = arg as NavBackStackEntry
                val resumed = androidx.lifecycle.Lifecycle.Event.ON_RESUME
                // On resume, the entry is completed only while it is still listed as
                // transitioning.
                if (event == resumed &&
                    (tracker.getState().transitionsInProgress.value as List<*>).contains(source2)
                ) {
                    // Priority 2 is Log.VERBOSE, so the message is logged only when verbose
                    // logging is enabled for that tag.
                    if (android.util.Log.isLoggable("FragmentManager", 2)) {
                        android.util.Log.v("FragmentNavigator", "Marking transition complete for entry " + source2 + " due to fragment " + source + " view lifecycle reaching RESUMED")
                    }
                    tracker.getState().markTransitionComplete(source2)
                }
                // On destroy, the entry is completed only if it is no longer listed as
                // transitioning.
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

    /**
     * getDeclaredField searches only the controller's own class, not its superclasses, so a
     * missing field throws NoSuchFieldException.
     */
    private fun dispatchQueue(controller: Any): Any =
        controller.javaClass.getDeclaredField("dispatchQueue").apply { isAccessible = true }.get(controller)

    /**
     * Calls Navigator's getState through reflection with access forced, so the state is reachable
     * from this observer.
     */
    private fun Navigator<*>.getState(): NavigatorState =
        Navigator::class.java.getDeclaredMethod("getState").apply { isAccessible = true }.invoke(this) as NavigatorState
}
