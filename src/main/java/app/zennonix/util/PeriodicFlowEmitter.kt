/*
 * Emits Unit to the given collector every 15 seconds, after a first 15-second wait, until the
 * calling coroutine stops being active.
 */
package app.zennonix.util

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive
import kotlin.coroutines.coroutineContext
import kotlin.time.Duration.Companion.seconds

class PeriodicFlowEmitter() {
    suspend fun emitPeriodically(collector: FlowCollector<Unit>) {
        delay(15.seconds)  // initial delay before emitting
        while (coroutineContext.isActive) {
            collector.emit(Unit)
            delay(15.seconds)  // interval between periodic emits
        }
    }
}
