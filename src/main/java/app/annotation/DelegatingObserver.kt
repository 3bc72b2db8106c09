package app.annotation

import androidx.lifecycle.Observer
import app.creation.ui.AssigneeSheetCallback
import app.creation.ui.CreationLambda
import app.navargs.AdvancedSearchResultCallback
import app.taskdetail.ui.FragmentStateObserver
import app.tasks.flow.StatusCallback
import kotlin.jvm.internal.FunctionAdapter
import kotlin.jvm.internal.j_2

/**
 * A generic Observer implementation that delegates the [onChanged] callback
 * to a provided [delegate] function, whose concrete type is selected by [switch].
 *
 * @param delegate The function to execute when data changes.
 * @param switch Selects the concrete type of [delegate].
 */
class DelegatingObserver(private val delegate: j_2, val switch : Int) : Observer<Any?>, FunctionAdapter {

    /**
     * Invokes the delegate function with the updated [value].
     */
    override fun onChanged(value: Any?) {
        // switch must match the delegate's concrete type; a mismatch throws ClassCastException
        // when a value arrives, not at construction. Any value outside 0 to 13 is cast to
        // StatusCallback.
        when(switch){
            0 -> (delegate as SwitchLambda).invoke(value)
            1 -> (delegate as AdvancedSearchResultCallback).invoke(value)
            2 -> (delegate as SwitchLambda).invoke(value)
            3 -> (delegate as SwitchLambda).invoke(value)
            4 -> (delegate as SwitchCallback).invoke(value)
            5 -> (delegate as SwitchLambda).invoke(value)
            6 -> (delegate as SwitchLambda).invoke(value)
            7 -> (delegate as FragmentStateObserver).invoke(value)
            8 -> (delegate as SwitchCallback).invoke(value)
            9 -> (delegate as SwitchLambda).invoke(value)
            10 -> (delegate as SwitchLambda).invoke(value)
            11 -> (delegate as AssigneeSheetCallback).invoke(value)
            12 -> (delegate as CreationLambda).invoke(value)
            13 -> (delegate as SwitchLambda).invoke(value)
            else -> (delegate as StatusCallback).invoke(value)
        }

    }

    /**
     * Compares this observer with another object based on the delegate instance.
     */
    override fun equals(other: Any?): Boolean {
        // Equality follows only the wrapped delegate, so two observers around the same delegate
        // are equal even with different switch values.
        return if (other is Observer<*> && other is FunctionAdapter) {
            delegate == other.getFunctionDelegate()
        } else false
    }

    /**
     * Returns the hash code of the delegate.
     */
    override fun hashCode(): Int {
        // Consistent with equals, since both depend only on delegate.
        return delegate.hashCode()
    }

    /**
     * Provides access to the underlying function delegate.
     */
    override fun getFunctionDelegate(): Function<*> {
        // Throws ClassCastException if delegate is not a Function.
        return delegate as Function<*>
    }
}
