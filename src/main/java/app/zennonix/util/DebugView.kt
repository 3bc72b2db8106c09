package app.zennonix.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

// The debug view's sync: while a session runs in a build marked for the debug view, the modules
// sync every 15 s (DebugViewObserver).
class DebugView {
    private var syncJob: Job? = null

    fun startDebugViewSync() {
        if (!ZennonixModule.isDebugViewEnabled) return
        syncJob = CoroutineScope(Dispatchers.IO).launch { DebugViewObserver(DebugViewController()).observe() }
    }

    fun stopDebugViewSync() {
        syncJob?.cancel()
        syncJob = null
    }
}
