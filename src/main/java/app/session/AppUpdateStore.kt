package app.session

import app.events.AnalyticsEvent
import org.json.JSONObject

// One app session as SessionTracker records it: the device's state at its start, its end and
// whether it was the day's first; sent with the other engagement events.
class AppUpdateStore(var batteryLevel: Int, val startTime: Long) : AnalyticsEvent {
    var endTime = 0L
    var totalMemory = ""
    var networkOperatorName = ""
    var orientation = ""
    var networkType = ""
    var networkStatus = -1
    var totalStorage = ""
    var isFirstSession = false

    override fun getEventType(): Int = 1

    override fun toJson(): JSONObject {
        val json = JSONObject()
        json.put("starttime", startTime)
        json.put("endtime", endTime)
        json.put("battery", batteryLevel)
        json.put("totalmemory", totalMemory)
        json.put("totalstorage", totalStorage)
        json.put("serviceprovider", networkOperatorName)
        json.put("orientation", orientation)
        json.put("edge", networkType)
        json.put("networkstatus", networkStatus)
        json.put("firstsession", isFirstSession)
        return json
    }

    override fun size(): Int = toJson().toString().length
}
