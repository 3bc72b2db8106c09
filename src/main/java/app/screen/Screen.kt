/*
 * Holds the measurements of one screen visit and turns them into a JSON analytics event whose size
 * is the length of that JSON text.
 */
package app.screen

import app.events.AnalyticsEvent
import org.json.JSONObject

data class Screen(val screenName: String) : AnalyticsEvent {

    var startTime = 0L
    var endTime = 0L
    var sessionStartTime = 0L
    /**
     * Defaults of -1 go into the JSON unchanged if never set.
     */
    var networkStatus = -1
    var serviceProvider = ""
    var orientation = -1
    var batteryIn = -1
    var batteryOut = -1
    var edge = ""

    override fun getEventType(): Int
        = 4

    override fun toJson(): JSONObject {
        val json = JSONObject()
        json.put("screen", screenName)
        json.put("networkstatus", networkStatus)
        // Bandwidth is always written as a constant 0.
        json.put("networkbandwidth", 0)
        json.put("serviceprovider", serviceProvider)
        json.put("orientation", orientation)
        json.put("batteryin", batteryIn)
        json.put("batteryout", batteryOut)
        json.put("edge", edge)
        json.put("starttime", startTime)
        json.put("endtime", endTime)
        json.put("sessionstarttime", sessionStartTime)

        return json
    }

    override fun size(): Int {
        // Rebuilds the JSON on every call.
        return toJson().toString().length
    }
}
