/*
 * A suspend function object that watches the constraint controllers blocking one WorkSpec and
 * tells the listener whenever the combined blocked state changes.
 */
package app.callbacks

import constraints.ConstraintsController
import controllers.ConstraintController
import controllers.ConstraintsCallbackFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import model.WorkSpec

internal class ConstraintsFlowCollector(
    private val controller: ConstraintsController,
    private val workSpec: WorkSpec,
    private val listener: ResultCallback
) : suspend (CoroutineScope) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        // Only controllers that are constrained when this runs are watched, and each one becomes a
        // callback-based flow of booleans.
        val channels = (controller.controllers as List<ConstraintController>)
            .filter { it.isConstrained(workSpec) } // get all controllers blocking WorkSpec
            .map { callbackFlow(ConstraintsCallbackFlow(it, null)) }
            .toTypedArray()

        // combine emits only once every flow has a value, yielding true while any controller
        // reports true; distinctUntilChanged drops repeats, so [true,false] followed by
        // [false,true] reports true once.
        combine(*channels) { values -> values.any { it } }.distinctUntilChanged()
            .collect { listener(workSpec, it) }
    }
}
