/*
 * Runs the tracker's crash sync with no enabled check or mutex check of its own.
 */
package app.zennonix.crash

internal class CrashSyncContinuation(private val tracker: CrashTracker) {
    suspend fun invokeSuspend() = tracker.syncCrashes()
}
