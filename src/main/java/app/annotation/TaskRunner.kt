/*
 * Packs many unrelated one-shot actions into a single Runnable. The kind fixed at construction
 * picks a branch, which casts target and argument to the types that branch needs and makes one
 * call. Nothing is shared between branches or between runs, so an instance does the same work each
 * time it is run. If kind does not match the objects passed in, the ClassCastException appears
 * only when run is called, not at construction. Any kind outside 0 to 23 falls to the last branch,
 * which finishes a scheduled job without asking for a reschedule.
 */
package app.annotation

import android.app.job.JobParameters
import android.graphics.Typeface
import android.net.Uri
import android.os.StrictMode
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedDispatcher
import androidx.appcompat.widget.AppCompatSpinner
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.content.res.ResourcesCompat
import androidx.credentials.CredentialManagerCallback
import androidx.credentials.exceptions.ClearCredentialUnknownException
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.core.widget.NestedScrollView
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.NavOptions
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.impl.ExecutionListener
import androidx.work.impl.StartStopToken
import androidx.work.impl.WorkLauncher
import androidx.work.impl.constraints.ConstraintListener
import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.model.WorkGenerationalId
import androidx.work.impl.utils.futures.SettableFuture
import com.google.common.util.concurrent.ListenableFuture
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.inject.Provider
import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity
import com.zoho.mail.task.MainActivity
import java.util.Date
import java.util.concurrent.Callable
import java.util.concurrent.Future
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicBoolean

/** Runs one of several small tasks, chosen by [kind], on [target] and [argument]. */
class TaskRunner(
    val kind: Int,
    val target: Any,
    val argument: Any
) : Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (kind) {
            0 -> {
                val activity = target as IZAFeedbackActivity
                val mailLayout = argument as AppCompatSpinner
                // Selects the second-to-last account: with five accounts the index becomes 3, and
                // the spinner is moved to match.
                activity.viewModel.selectedIndex = activity.viewModel.accountsList.size - 2
                mailLayout.setSelection(activity.viewModel.selectedIndex)
            }
            1 -> {
                // Popping up to the given destination inclusively removes it from the back stack
                // before the new one is pushed.
                val navOptions = NavOptions.Builder().setPopUpTo(2131363483, true).build()
                // With target "42" the request URI ends in /today/42. Navigation is matched by
                // this deep-link URI alone, with no action or MIME type.
                val uri = Uri.parse("App://widgetFullCreationScreen/today/${target as String}")
                (argument as MainActivity).navController.navigate(NavDeepLinkRequest(uri, null, null), navOptions)
            }
            // Hands the loaded typeface to the font callback on whichever thread runs this task.
            2 -> (target as ResourcesCompat.FontCallback).onFontRetrieved(argument as Typeface)
            3 -> {
                val listeners = target as List<ExecutionListener>
                val id = argument as WorkGenerationalId
                // The listeners are iterated while holding the list, so code locking the same
                // object cannot change the list mid-loop.
                synchronized(listeners) {
                    for (listener in listeners) {
                        // Every listener is told that the work with this id finished without
                        // asking for a reschedule.
                        listener.onExecuted(id, false)
                    }
                }
            }
            4 -> {
                val workerResult = target as Future<*>
                val future = argument as Future<*>
                // Cancellation passes one way only: if the worker result was cancelled, the other
                // future is cancelled with interruption; otherwise nothing happens.
                if (workerResult.isCancelled) {
                    future.cancel(true)
                }
            }
            // Stops the work for this token and records timeout as the stop reason.
            5 -> (target as WorkLauncher).stopWork(argument as StartStopToken, WorkInfo.STOP_REASON_TIMEOUT)
            // Scrolls so the view's top edge sits at the field's bottom edge, measured in the
            // coordinates of the field's parent.
            6 -> (target as NestedScrollView).smoothScrollTo(0, (argument as TextInputEditText).bottom)
            7 -> {
                val activity = target as ComponentActivity
                val dispatcher = argument as OnBackPressedDispatcher
                // If the activity is already created when the observer is added, the lifecycle
                // replays ON_CREATE at once, so the dispatcher is still linked. The observer stays
                // registered afterwards.
                activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                    if (event == Lifecycle.Event.ON_CREATE) {
                        dispatcher.setOnBackInvokedDispatcher(activity.onBackInvokedDispatcher)
                    }
                })
            }
            // Calls an enqueue method declared on target's own class, not an inherited one, by
            // reflection. A missing method throws NoSuchMethodException.
            8 -> target.javaClass.getDeclaredMethod("enqueue", Runnable::class.java)
                .apply { isAccessible = true }.invoke(target, argument as Runnable)
            9 -> {
                val command = target as Runnable
                val executor = argument
                // executor.scheduleNext() runs even when command throws, and the exception still
                // propagates afterwards. Kind 17 is the same with target and argument swapped.
                try {
                    command.run()
                } finally {
                    executor.javaClass.getMethod("scheduleNext").invoke(executor)
                }
            }
            10 -> {
                val callback = target as CredentialManagerCallback<Any?, ClearCredentialUnknownException>
                val e = argument as Exception
                // Only the message of e is carried into the new exception given to the callback.
                callback.onError(ClearCredentialUnknownException(e.message))
            }
            11 -> {
                // Reads a field declared on target's direct superclass and runs the Runnable
                // stored in it. A null value in that field throws at the cast.
                val field = target.javaClass.superclass.getDeclaredField("setErrorCallback")
                field.isAccessible = true
                (field.get(target) as Runnable).run()
            }
            12 -> {
                val callback = target as CredentialManagerCallback<Any?, Any>
                callback.onResult(argument)
            }
            13 -> (target as CredentialManagerCallback<Any?, Any>).onResult(argument)
            14 -> {
                val callback = target as CredentialManagerCallback<Any?, Any>
                val exceptionRef = argument as kotlin.jvm.internal.Ref.ObjectRef<Any>
                // The ref's element is read when the task runs, so a value assigned to it after
                // construction is the one reported.
                callback.onError(exceptionRef.element)
            }
            15 -> (target as CredentialManagerCallback<Any?, Any>).onError(argument)
            16 -> {
                val listeners = target as List<ConstraintListener<Any?>>
                val tracker = argument as ConstraintTracker<Any?>
                for (listener in listeners) {
                    // The tracker's state is read again for each listener rather than once for the
                    // whole loop.
                    listener.onConstraintChanged(tracker.state)
                }
            }
            17 -> {
                val command = argument as Runnable
                val executor = target
                try {
                    command.run()
                } finally {
                    executor.javaClass.getMethod("scheduleNext").invoke(executor)
                }
            }
            18 -> {
                val (runFuture, worker) = target as Pair<Future<*>, ListenableWorker>
                val future = argument as SettableFuture<Any?>
                // The future takes the worker's foreground info unless the run was cancelled, in
                // which case it is cancelled too.
                if (!runFuture.isCancelled) {
                    future.setFuture(worker.foregroundInfoAsync)
                } else {
                    future.cancel(true)
                }
            }
            19 -> {
                val (constraintsUnmet, future) = target as Pair<AtomicBoolean, SettableFuture<ListenableWorker.Result>>
                val innerFuture = argument as ListenableFuture<ListenableWorker.Result>
                // Under the future's lock, unmet constraints give a retry result, else the future
                // is bound to innerFuture.
                synchronized(future) {
                    if (constraintsUnmet.get()) {
                        future.set(ListenableWorker.Result.retry())
                    } else {
                        future.setFuture(innerFuture)
                    }
                }
            }
            // Kinds 20 and 21 both call a declared method that takes one Provider, found by
            // reflection: set for 20 and add for 21.
            20 -> target.javaClass.getDeclaredMethod("set", Provider::class.java)
                .apply { isAccessible = true }.invoke(target, argument as Provider<*>)
            21 -> target.javaClass.getDeclaredMethod("add", Provider::class.java)
                .apply { isAccessible = true }.invoke(target, argument as Provider<*>)
            // The factory's thread runs the runnable after setting its priority and policy
            // on that thread, so they cover its whole run.
            22 -> (target as ThreadFactory).newThread(argument as Runnable).start()
            23 -> {
                val callable = target as Callable<*>
                val completer = argument as CallbackToFutureAdapter.Completer<Any?>
                try {
                    // The callable runs on the thread executing this task, and its return value,
                    // null included, completes the future.
                    completer.set(callable.call())
                } catch (e: Exception) {
                    // Only Exceptions reach setException. Errors propagate.
                    completer.setException(e)
                }
            }
            else -> (target as JobInfoSchedulerService).jobFinished(argument as JobParameters, false)
        }
    }
}
