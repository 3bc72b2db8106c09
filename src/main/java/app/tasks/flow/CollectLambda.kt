/*
 * Runs a running fold over single: each upstream value is combined with the previous result by
 * action, and every result goes on to collector.
 */
package app.tasks.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class CollectLambda(

    private var single : Flow<Any?> ,

    private var action : suspend (Any?, Any?) -> Any?

) {

    public suspend fun collectInto(collector: FlowCollector<Any?>) {

        val accumulator = kotlin.jvm.internal.Ref.ObjectRef<Any?>()

        // The sentinel marks that nothing has arrived yet, so the kind-0 collector passes the
        // first value on without calling action.
        accumulator.element = PagingDebug.NO_VALUE

        // Example with addition as action: upstream 1, 2, 3 reaches collector as 1, 3, 6.
        val stateCollector : TaskFlowCollector =
            TaskFlowCollector(
                accumulator,
                action,
                collector
            )

        single.collect(
            stateCollector
        )

    }

}
