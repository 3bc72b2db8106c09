/*
 * Bundles several unrelated callbacks in one class whose behaviour is chosen by actionKey. create
 * hands out a component from a library registrar and then returns a constant result code. apply
 * lists the transport contexts that still have stored events, onApplyWindowInsets turns window
 * insets into padding or a bottom margin, and dispatch forwards a transition to one listener
 * callback. The methods share no state except actionKey, so each call stands alone.
 */
package app.sync

import android.database.sqlite.SQLiteDatabase
import android.util.Base64
import android.view.View
import android.view.ViewGroup

import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.transition.Transition

import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.util.PriorityMapping
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.installations.FirebaseInstallationsRegistrar
import com.google.firebase.messaging.FirebaseMessagingRegistrar
import com.google.firebase.platforminfo.DefaultUserAgentPublisher

import java.util.ArrayList

/** Shared callback whose behaviour is selected by [actionKey]. */
class MultiActionHandler(val actionKey: Int) : OnApplyWindowInsetsListener, ComponentFactory<Any>,
    Continuation<Any, Any> {
    /**
     * Key 13 and the fallback take the first component registered by a new registrar and run its
     * factory against the container; !! turns a null result into a NullPointerException.
     */
    override fun create(container: ComponentContainer): Any {
        when (actionKey) {
            13 -> {
                val componentRegisterComponents =
                    FirebaseInstallationsRegistrar().components[0].factory.create(container)
                return componentRegisterComponents!!
            }

            14 -> {
                // The library's own factory collects the registered library versions and the
                // shared version registrar.
                return DefaultUserAgentPublisher.component().factory.create(container)
            }

            else -> {
                return FirebaseMessagingRegistrar().components[0].factory.create(container)!!
            }
        }
    }

    /**
     * Key 23 ends the bound send to the messaging service (-1, success); every other key ends the
     * bind fallback after starting the service failed (403).
     */
    override fun then(task: Task<Any>): Any {
        // The task's outcome is not read; the returned code depends only on actionKey.
        when (actionKey) {
            23 -> {
                return -1
            }

            else -> {
                return 403
            }
        }
    }

    /**
     * Reads every transport context referenced by at least one event; distinct removes the repeats
     * the join would produce for a context with many events.
     */
    fun apply(input: Any): Any {
        val database: SQLiteDatabase = input as SQLiteDatabase
        val arrayList = ArrayList<TransportContext>()
        val rawQuery = database.rawQuery(
            "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
            emptyArray<String>()
        )
        try {
            // Column 0, the id, is selected but not copied; columns 1 to 3 fill the backend name,
            // priority and extras.
            while (rawQuery.moveToNext()) {
                val builder = TransportContext.builder()
                builder.setBackendName(rawQuery.getString(1))
                // The stored integer priority is mapped back through PriorityMapping.valueOf.
                builder.setPriority(PriorityMapping.valueOf(rawQuery.getInt(2)))
                val string = rawQuery.getString(3)
                val decode: ByteArray?
                if (string == null) {
                    decode = null
                } else {
                    decode = Base64.decode(string, 0)
                }
                builder.setExtras(decode)
                arrayList.add(builder.build())
            }
        } finally {
            rawQuery.close()
        }
        return arrayList
    }

    /**
     * Each branch rewrites the view's padding or margin from one inset mask and returns the same
     * insets object, so the insets are passed on unchanged.
     */
    override fun onApplyWindowInsets(_v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        when (actionKey) {
            10 -> {
                // Padding values are in pixels: a top inset of 63 gives top padding 83, while the
                // current left and right padding are kept.
                val bars = insets.getInsets(7)
                _v.setPadding(
                    _v.getPaddingLeft(),
                    bars.top + 20,
                    _v.getPaddingRight(),
                    bars.bottom
                )
                return insets
            }

            // Key 11 keeps only the top inset and sets the other three sides to zero, key 12 keeps
            // only the bottom, and key 9 clears all padding even though it still reads the insets.
            11 -> {
                val cutoutBars = insets.getInsets(135)
                _v.setPadding(0, cutoutBars.top, 0, 0)
                return insets
            }

            9 -> {
                val cutoutBars = insets.getInsets(135)
                _v.setPadding(0, 0, 0, 0)
                return insets
            }

            12 -> {
                val cutoutBars = insets.getInsets(135)
                _v.setPadding(0, 0, 0, cutoutBars.bottom)
                return insets
            }

            // Keys 6, 4 and 2 behave the same: only the top padding follows mask 1 and the other
            // sides keep their current values.
            6 -> {
                val statusBars = insets.getInsets(1)
                _v.setPadding(
                    _v.getPaddingLeft(),
                    statusBars.top,
                    _v.getPaddingRight(),
                    _v.getPaddingBottom()
                )
                return insets
            }

            // Keys 5 and 3 behave the same: left, right and bottom padding come from mask 2 and
            // the current top is kept.
            5 -> {
                val navigationBars = insets.getInsets(2)
                _v.setPadding(
                    navigationBars.left,
                    _v.getPaddingTop(),
                    navigationBars.right,
                    navigationBars.bottom
                )
                return insets
            }

            4 -> {
                val statusBars = insets.getInsets(1)
                _v.setPadding(
                    _v.getPaddingLeft(),
                    statusBars.top,
                    _v.getPaddingRight(),
                    _v.getPaddingBottom()
                )
                return insets
            }

            3 -> {
                val navigationBars = insets.getInsets(2)
                _v.setPadding(
                    navigationBars.left,
                    _v.getPaddingTop(),
                    navigationBars.right,
                    navigationBars.bottom
                )
                return insets
            }

            2 -> {
                val statusBars = insets.getInsets(1)
                _v.setPadding(
                    _v.getPaddingLeft(),
                    statusBars.top,
                    _v.getPaddingRight(),
                    _v.getPaddingBottom()
                )
                return insets
            }

            1 -> {
                val navigationBars = insets.getInsets(2)
                val ime = insets.getInsets(8)
                // The bottom padding adds both insets, so a bottom of 48 from mask 2 and 300 from
                // mask 8 gives 348.
                _v.setPadding(
                    navigationBars.left,
                    _v.getPaddingTop(),
                    navigationBars.right,
                    navigationBars.bottom + ime.bottom
                )
                return insets
            }

            // Key 28 and the fallback move the bottom inset into the bottom margin. The cast
            // throws ClassCastException when the layout params carry no margins, and
            // setLayoutParams is called so the changed margin is applied.
            28 -> {
                val bars = insets.getInsets(7)
                _v.setLayoutParams((_v.getLayoutParams() as ViewGroup.MarginLayoutParams).apply { this.bottomMargin = bars.bottom })
                return insets
            }

            else -> {
                val bars = insets.getInsets(7)
                _v.setLayoutParams((_v.getLayoutParams() as ViewGroup.MarginLayoutParams).apply { this.bottomMargin = bars.bottom })
                return insets
            }
        }
    }

    /**
     * Key 21 pauses and every other key resumes.
     */
    fun dispatch(provider: Transition.TransitionListener, report: Transition) {
        // Keys 18 to 20 forward start, end and cancel to the listener with the same transition,
        // and each branch returns right after its single call.
        when (actionKey) {
            18 -> {
                provider.onTransitionStart(report)
                return
            }

            19 -> {
                provider.onTransitionEnd(report)
                return
            }

            20 -> {
                provider.onTransitionCancel(report)
                return
            }

            21 -> {
                provider.onTransitionPause(report)
                return
            }

            else -> {
                provider.onTransitionResume(report)
                return
            }
        }
    }


}
