package app.events

import org.json.JSONObject

// An event the SDK queues for the engagement sync: its type, payload and payload size.
interface AnalyticsEvent {
    fun getEventType(): Int
    fun size(): Int
    fun toJson(): JSONObject?
}
