/*
 * Builds analytics event type 5 for an update alert action, serialising both timestamps, the
 * update id, edge and network status, with bandwidth fixed at 0.
 */
package app.appupdate

import app.events.AnalyticsEvent
import org.json.JSONObject

internal class AppUpdateEvent(
    val sessionStartTime: Long,
    val triggeredTime: Long,
    val action: String?,
    val updateId: String
): AnalyticsEvent {
    var edge: String = ""
    var networkStatus: Int = -1
    override fun getEventType(): Int = 5

    override fun size(): Int {
        return toJson()?.toString()?.length ?: 0
    }

    override fun toJson(): JSONObject? {
        // With a null or blank action there is no JSON, so size() reports 0.
        if(action.isNullOrBlank()){
            return null
        }
        return JSONObject().apply {
            put("action", action)
            put("sessionstarttime", sessionStartTime)
            put("triggeredtime", triggeredTime)
            put("updateid", updateId)
            put("edge", edge)
            put("networkstatus", networkStatus)
            put("networkbandwidth", 0)
        }
    }
}
