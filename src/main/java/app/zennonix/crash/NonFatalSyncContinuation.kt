/*
 * Runs the tracker's non-fatal sync with no enabled check or mutex check of its own.
 */
package app.zennonix.crash

internal class NonFatalSyncContinuation(private val tracker: CrashTracker) {
    suspend fun invokeSuspend() = tracker.syncNonFatals()
}
