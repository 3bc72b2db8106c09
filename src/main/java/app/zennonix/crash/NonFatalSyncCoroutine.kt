/*
 * Guards the tracker's non-fatal sync, which runs only when error tracking is enabled and no other
 * sync holds the non-fatal mutex.
 */
package app.zennonix.crash

import android.util.Log
import app.zennonix.util.ZennonixUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock

internal class NonFatalSyncCoroutine(private val owner: CrashTracker) {
    suspend fun run(scope: CoroutineScope) {
        if (!ZennonixUtils.isErrorTrackingEnabled) {
            if (ZennonixUtils.isDebuggable) Log.d(
                "Zennonix Debug",
                "ZennonixCrashTracker - The pricing tag is: ${ZennonixUtils.isErrorTrackingEnabled}.",
                null
            )
            return
        }
        // If a non-fatal sync is already under way, this call returns at once instead of waiting
        // for the lock.
        if (owner.nonFatalSyncMutex.isLocked) {
            if (ZennonixUtils.isDebuggable) Log.d(
                "Zennonix Debug",
                "ZennonixCrashTracker - The non fatal sync mutex was locked.",
                null
            )
            return
        }
        // The mutex stays held for the whole sync, so later callers see it as locked until
        // syncNonFatals finishes.
        owner.nonFatalSyncMutex.withLock {
            owner.syncNonFatals()
        }
    }
}
