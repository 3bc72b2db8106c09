package app.annotation

import android.app.job.JobParameters
import android.graphics.Typeface
import android.net.Uri
import android.os.StrictMode
import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.widget.NestedScrollView
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.NavOptions
import androidx.work.impl.workers.ConstraintTrackingWorker
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.material.textfield.TextInputEditText
import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity
import com.zoho.mail.task.MainActivity
import java.util.ArrayDeque
import java.util.Date
import java.util.concurrent.Callable

/** Runs one of several small tasks, chosen by [kind], on [target] and [argument]. */
class TaskRunner(
    val kind: Int,
    val target: Any,
    val argument: Any
) : Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // target and argument are cast to the types each kind expects. A mismatched pair throws
        // ClassCastException.
        when (kind) {
            0 -> {
                val activity = target as IZAFeedbackActivity
                val mailLayout = argument as AppCompatSpinner
                // Selects the account two before the end of the list. For example, 5 accounts give
                // index 3.
                activity.viewModel.selectedIndex = activity.viewModel.accountsList.size - 2
                mailLayout.setSelection(activity.viewModel.selectedIndex)
            }
            1 -> {
                val navOptions = NavOptions.Builder().setPopUpTo(2131363483, true).build()
                val uri = Uri.parse("App://widgetFullCreationScreen/today/${target as String}")
                (argument as MainActivity).navController.navigate(NavDeepLinkRequest(uri, null, null), navOptions)
            }
            2 -> (target as G.b_2).h(argument as Typeface)
            3 -> {
                val processor = target as Z0.g_2
                val id = argument as h1.h
                // The listeners are iterated while holding processor.k, so code locking the same
                // object cannot change the list mid-loop.
                synchronized(processor.k) {
                    for (listener in processor.j as ArrayList<Z0.c_2>) {
                        listener.c(id, false)
                    }
                }
            }
            4 -> {
                val worker = target as Z0.w_2
                val future = argument as j1.k_2
                if (worker.t.a is j1.a_2) {
                    future.cancel(true)
                }
            }
            5 -> {
                val limiter = target as W1.c_2
                val token = argument as Z0.m_2
                (limiter.c as h1.b_2).s(token, 3)
            }
            6 -> {
                val scrollView = target as NestedScrollView
                val bottom = (argument as TextInputEditText).bottom
                // The deltas bring x back to 0 and y to the field's bottom. For example, with
                // scrollY 100 and bottom 400, dy is 300.
                scrollView.u(0 - scrollView.scrollX, bottom - scrollView.scrollY, false)
            }
            7 -> androidx.activity.o_2.`_access$addObserverForBackInvoker`(
                target as androidx.fragment.app.I_2,
                argument as androidx.activity.D_2
            )
            8 -> {
                val executor = target as E3.p
                val runnable = argument as Runnable
                // If the enqueue fails, the exception is thrown before executor.a() runs.
                if (!(executor.d as ArrayDeque<Runnable>).offer(runnable)) {
                    throw IllegalStateException("cannot enqueue any more runnables")
                }
                executor.a()
            }
            9 -> {
                val command = target as Runnable
                val executor = argument as androidx.room.J_2
                // executor.a() runs even when command throws, and the exception still propagates
                // afterwards. Kind 17 is the same with target and argument swapped.
                try {
                    command.run()
                } finally {
                    executor.a()
                }
            }
            10 -> {
                val callback = target as X.h
                val e = argument as Exception
                callback.a(Y.a_2(e.message))
            }
            11 -> {
                val watcher = target as com.google.android.material.datepicker.x_2
                val textInputLayout = watcher.a
                val context = textInputLayout.context
                val invalidFormat = context.getString(2132017438)
                // Spaces become non-breaking spaces so the format and the example date stay on one
                // line each in the three-line error.
                val useFormat = String.format(
                    context.getString(2132017440),
                    (argument as String).replace(' ', '\u00a0')
                )
                val example = context.getString(2132017439)
                val date = Date(com.google.android.material.datepicker.B_2.d().timeInMillis)
                textInputLayout.error = invalidFormat + "\n" + useFormat + "\n" +
                        String.format(example, watcher.c.format(date).replace(' ', '\u00a0'))
                watcher.k.getError()
                watcher.j.a()
            }
            12 -> {
                val callback = target as X.h
                callback.a(argument)
            }
            13 -> (target as e0.e_2).c().onResult(argument as X.q_2)
            14 -> {
                val provider = target as e0.e_2
                val exceptionRef = argument as kotlin.jvm.internal.r_2
                provider.c().a(exceptionRef.a)
            }
            15 -> (target as e0.e_2).c().a(argument as Y.c_2)
            16 -> {
                val listeners = target as List<e1.b_2>
                val tracker = argument as f1.e_2
                for (listener in listeners) {
                    // tracker.e is read again for each listener. Every listener gets b_2 wrapping
                    // controller.a() when c(state) holds, else the shared a_2.a.
                    val state = tracker.e
                    val controller = listener.a
                    val result: d1.c_2 = if (controller.c(state)) d1.b_2(controller.a()) else d1.a_2.a
                    // trySend never suspends, and its result is ignored.
                    listener.b.channel.trySend(result)
                }
            }
            17 -> {
                val command = argument as Runnable
                val executor = target as androidx.room.J_2
                try {
                    command.run()
                } finally {
                    executor.a()
                }
            }
            18 -> {
                val foregroundRunnable = target as i1.m_2
                val future = argument as j1.k_2
                // The future completes with d.a() unless a.a is a j1.a_2, in which case it is
                // cancelled.
                if (foregroundRunnable.a.a !is j1.a_2) {
                    future.l(foregroundRunnable.d.a())
                } else {
                    future.cancel(true)
                }
            }
            19 -> {
                val worker = target as ConstraintTrackingWorker
                val innerFuture = argument as d4.a_2
                // Under worker.f, g decides whether h gets a new Y0.m_2 result or is bound to
                // innerFuture.
                synchronized(worker.f) {
                    if (worker.g) {
                        val future = worker.h
                        future.j(Y0.m_2())
                    } else {
                        worker.h.l(innerFuture)
                    }
                }
            }
            20 -> {
                val provider = target as v4.o_2
                val delegate = argument as G4.a_2
                // The call succeeds only while b still holds the sentinel d. A second call throws.
                if (provider.b !== v4.o_2.d) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                synchronized(provider) {
                    provider.a = null
                    provider.b = delegate
                }
            }
            21 -> {
                val lazySet = target as v4.n_2
                val provider = argument as G4.a_2
                synchronized(lazySet) {
                    // While b is null, providers are queued in a. Once b exists, each provider is
                    // resolved with get() immediately.
                    if (lazySet.b == null) {
                        lazySet.a.add(provider)
                    } else {
                        lazySet.b.add(provider.get())
                    }
                }
            }
            22 -> {
                val threadFactory = target as w4.a_2
                // Priority and policy are set on the current thread before the runnable, so they
                // cover its whole run. A null policy keeps the existing one.
                android.os.Process.setThreadPriority(threadFactory.c)
                val policy = threadFactory.d
                if (policy != null) {
                    StrictMode.setThreadPolicy(policy)
                }
                (argument as Runnable).run()
            }
            23 -> {
                val callable = target as Callable<*>
                val completer = argument as l3.l_2
                try {
                    val result = callable.call()
                    val future = completer.a as w4.h
                    // A null result is replaced by u.g_2.g, so the compare-and-set from null still
                    // marks the future done. c() runs only if this call won.
                    val value = result ?: u.g_2.g
                    if (u.g_2.f.b(future, null, value)) {
                        u.g_2.c(future)
                    }
                } catch (e: Exception) {
                    // Only Exceptions reach completer.i. Errors propagate.
                    completer.i(e)
                }
            }
            else -> (target as JobInfoSchedulerService).jobFinished(argument as JobParameters, false)
        }
    }
}
