/*
 * Collects owner.source until ChangedPredicate(2) stops it, and forwards to collector only items
 * whose index rises above the last forwarded one.
 */
package app.tasks.flow

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.takeWhile

class TakeWhileCollectJob(
    private val owner: ActionResultCollector
) {

    suspend fun collectTakeWhile(collector: FlowCollector<*>) {
        val count = Ref.IntRef()
        count.element = Int.MIN_VALUE
        owner.source.takeWhile(ChangedPredicate(2)).collect(FlowSwitchCollector(0, count, collector))
    }
}
