/*
 * Adapts a flow collector so that each value is dropped, rewrapped or unpacked before it reaches
 * the downstream collector, depending on a mode fixed at construction.
 */
package app.annotation

import B0.Z_2
import B0.a0_2
import B0.b0_2
import B0.d1_2
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

/** Passes values on to [downstream] in the way selected by [mode]. */
class SwitchingCollector(
    val downstream: FlowCollector<Any?>,
    val mode: Int
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Mode 0, and any mode other than 1 or 2, emits nothing, since the when has no else
        // branch.
        when (mode) {
            0 -> Unit
            1 -> {
                val holder = value as b0_2
                val source = holder.c.e.onStart(Z_2(holder, null))
                    .onCompletion(a0_2(holder, null))
                val parent = holder.b
                val pagerData = d1_2(
                    source,
                    parent.b,
                    parent.c,
                    SwitchingFunction(2, holder)
                )
                downstream.emit(pagerData)
            }
            2 -> {
                // Only the second element is forwarded: Pair(1, "x") emits "x" and Pair(1, null)
                // emits nothing. A value that is not a Pair throws ClassCastException.
                val (_, summary) = value as Pair<*, *>
                if (summary != null) downstream.emit(summary)
            }
        }
    }
}
