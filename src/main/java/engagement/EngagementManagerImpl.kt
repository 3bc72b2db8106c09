package engagement

import app.events.AnalyticsEvent

// Keeps the modules' events in arrival order until the engagement sync sends them.
class EngagementManagerImpl : EngagementManager {
    val pendingEvents = mutableListOf<AnalyticsEvent>()

    fun addEvent(event: AnalyticsEvent) {
        synchronized(pendingEvents) { pendingEvents.add(event) }
    }
}
