package app.zennonix.util

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

// The debug view's tick: one emission every 15 s (PeriodicFlowEmitter).
class DebugViewController {
    val flow: Flow<Unit> = flow { PeriodicFlowEmitter().emitPeriodically(this) }
}
