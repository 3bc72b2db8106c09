/*
 * Starts constraint tracking for a WorkSpec on a given dispatcher and returns the Job that owns
 * it.
 */
package app.callbacks

import constraints.ConstraintsController
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import logging.Logger
import model.WorkSpec

@JvmField
val TAG: String = Logger.tagWithPrefix("WorkConstraintsTracker")

/**
 * Track [WorkSpec] and invoke [ResultCallback] when changed of runnable state.
 */
fun ConstraintsController.trackConstraints(
    workSpec: WorkSpec,
    dispatcher: CoroutineDispatcher,
    listener: ResultCallback
): CompletableJob {
    // A new standalone Job becomes the scope's parent, so cancelling the returned job stops
    // collection; no caller's job is linked.
    val job = Job()
    val scope = CoroutineScope(dispatcher + job)

    // launch returns at once, and the collector keeps running until the job is cancelled or its
    // flows end.
    scope.launch(block = ConstraintsFlowCollector(this, workSpec, listener))
    return job
}
