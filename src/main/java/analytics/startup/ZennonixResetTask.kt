/*
 * Restores session state on the IO dispatcher, re-initialises every registered module, records a
 * new session start time, then asks the update manager to fetch updates.
 */
package analytics.startup

import android.util.Log
import app.zennonix.core.ServiceLocator
import app.zennonix.util.ZennonixModule
import app.zennonix.util.ResetSessionRestorer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ZennonixResetTask {
    suspend fun reset() {
        val storage = ServiceLocator.storage.value

        if (ZennonixModule.isDebugMode()) {
            Log.d("Zennonix Debug", "ResetZennonix: resetIfDCSwitched called", null)
        }
        // This suspends until the restore completes, so modules are re-initialised only after it
        // returns.
        withContext(Dispatchers.IO, ResetSessionRestorer(storage, null))
        ZennonixModule.modulesRegistry.forEach { module ->
            module.initModule(null)
        }
        // The start time is taken after module re-initialisation, so the new session is timed from
        // that point.
        ZennonixModule.sessionStartTime = System.currentTimeMillis()

        val zennonixUpdateManager = ServiceLocator.zennonixUpdateManager()
        zennonixUpdateManager.fetchUpdates(false)
    }
}
