/*
 * Logs when debug output is on, then turns every value from the controller's flow into a
 * background call to ModulesInitializer.initialize on the IO dispatcher.
 */
package app.zennonix.util

import android.util.Log
import analytics.startup.ModulesInitializer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class DebugViewObserver(private val flowHolder: DebugViewController) {
    /**
     * Collects [DebugViewController.flow] and, for each emission, starts a module sync
     * on the IO dispatcher.
     */

    suspend fun observe() {
        if (isDebugEnabled()) Log.d("Zennonix Debug", "Zennonix DebugView enabled", null)
        flowHolder.flow.collectLatest {
                if (isDebugEnabled()) Log.d("Zennonix Debug", "Zennonix DebugView Sync started", null)
                // The launch uses a fresh scope rather than the collecting one, so a running
                // initialize is not cancelled when collectLatest gets a newer value.
                CoroutineScope(Dispatchers.IO).launch { ModulesInitializer.initialize() }

        }
    }
}
