/*
 * Models one analytics event and serializes it to a flat JSON object; callers set the mutable
 * timing, screen and network fields before calling toJson. Equality and hashing use only name and
 * group, so the hash stays stable while those mutable fields change.
 */
package analytics2

import org.json.JSONObject

/**
 * An analytics event identified by its name and group.
 * [toJson] builds its JSON form; only name and group take part in equality.
 */
class AnalyticsEvent(
    val eventName: String,
    val groupName: String,
) : app.events.AnalyticsEvent {

    override fun getEventType(): Int = 2

    var startTime: Long = 0L
    var sessionStartTime: Long = 0L
    var customProperties: JSONObject? = null
    var screenName: String = ""
    var networkStatus: Int = -1
    var edge: String = ""

    override fun toJson(): JSONObject {
        val obj = JSONObject()
        obj.put("event", eventName)
        obj.put("group", groupName)
        obj.put("screen", screenName)
        obj.put("starttime", startTime)
        // endtime and networkbandwidth are always written as 0, whatever the other fields hold.
        obj.put("endtime", 0L)
        obj.put("sessionstarttime", sessionStartTime)
        obj.put("networkstatus", networkStatus)
        obj.put("networkbandwidth", 0)
        obj.put("edge", edge)

        // The customproperties key is left out entirely when no properties are set.
        customProperties?.let { obj.put("customproperties", it) }

        return obj
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AnalyticsEvent) return false
        if (eventName != other.eventName) return false
        if (groupName != other.groupName) return false
        return true
    }

    override fun hashCode(): Int {
        var result = eventName.hashCode()
        result = 31 * result + groupName.hashCode()
        return result
    }

    override fun size(): Int {
        // Rebuilds the JSON on every call and returns its character count, so the size grows with
        // each field value.
        return this.toJson().toString().length
    }

    override fun toString(): String {
        return "Event(eventName=$eventName, groupName=$groupName)"
    }
}
