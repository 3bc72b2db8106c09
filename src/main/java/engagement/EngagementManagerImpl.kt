package engagement

import app.events.AnalyticsEvent
import app.zennonix.core.ServiceLocator
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Keeps the modules' events in arrival order until the engagement sync sends them.
class EngagementManagerImpl : EngagementManager {
    val pendingEvents = mutableListOf<AnalyticsEvent>()

    val workerDispatcher: CoroutineDispatcher = Dispatchers.IO

    // Events are kept only while the user's consent allows usage tracking and the update config
    // has not turned engagement tracking off.
    fun addEvent(event: AnalyticsEvent) {
        if (!ServiceLocator.getTrackingStateManager().isUsageTrackingEnabled()) return
        if (!ServiceLocator.preferences.getBoolean("engagement_tracking_status", true)) return
        synchronized(pendingEvents) { pendingEvents.add(event) }
    }

    override fun onAppBackgrounded() {
        CoroutineScope(workerDispatcher).launch { sync() }
    }

    // The engagement sync (EngagementRequestCoroutine) joins here.
    suspend fun sync() {
    }

    // Custom event properties: the key form, and the codes sent for a rejected property set.
    val keyPattern = "^[a-zA-Z][a-zA-Z0-9_]{0,49}$"
    val maxSizeErrorCode = 1
    val maxCountErrorCode = 2
    val maxLengthErrorCode = 3
    val invalidKeyErrorCode = 4
}
