/*
 * Runs the crash sync and then the non-fatal sync on the crash tracker's worker dispatcher.
 */
package analytics.startup

import app.zennonix.core.ServiceLocator
import app.zennonix.crash.CrashSyncCoroutine
import app.zennonix.crash.CrashTracker as CrashTrackerImpl
import app.zennonix.crash.NonFatalSyncCoroutine
import kotlinx.coroutines.withContext

object CrashTrackerSetup {
    suspend fun start() {
        val crashTracker = ServiceLocator.crashTracker.value as CrashTrackerImpl

        // withContext suspends until its block returns, so the non-fatal sync starts only after
        // the crash sync finishes.
        withContext(crashTracker.workerDispatcher, CrashSyncCoroutine(crashTracker)::run)
        withContext(crashTracker.workerDispatcher, NonFatalSyncCoroutine(crashTracker)::run)
    }
}
