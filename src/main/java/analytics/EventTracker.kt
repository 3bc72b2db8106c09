/*
 * Validates a custom event written as "event-group", turns its custom properties into a typed
 * payload or an error report, counts it against in-app rating criteria, and queues it. trackEvent
 * only copies a map into a JSONObject and hands it to registerEvent, which does all the work.
 * registerEvent checks the name first, then the property limits read from the engagement manager.
 * Next, while holding the ratings lock, it counts hits and may show a rating popup. Last, it
 * builds an AnalyticsEvent and passes it to the engagement manager's addEvent. A bad name only
 * logs in debug mode and drops the event, while bad properties still record the event with an
 * invalid payload.
 */
package analytics

import android.util.Log
import app.zennonix.util.ZennonixModule
import app.zennonix.util.getNetworkStatus
import app.zennonix.util.getNetworkType
import app.zennonix.util.isDebugEnabled
import app.ratings.EventGroupInfo
import app.ratings.EventsListener
import analytics2.AnalyticsEvent
import com.zoho.zennonix.rateus.ZennonixInAppRatings
import java.util.concurrent.CopyOnWriteArrayList
import java.util.regex.Pattern
import org.json.JSONArray
import org.json.JSONObject
import com.zoho.zennonix.crash.ZennonixCrashTracker
import app.zennonix.core.ServiceLocator
import engagement.EngagementManagerImpl

object EventTracker {

    // Kind of a custom property value
    private enum class Type { NUMBER, BOOLEAN, STRING, OTHER }

    /**
     * Rating listeners. registerEvent only checks whether this list is empty, to decide whether
     * rating criteria are scanned. The copy-on-write list can be read while other threads add or
     * remove entries.
     */
    val listeners = CopyOnWriteArrayList<EventsListener>()

    /**
     * Entry point callable from Java. Each map entry is copied into a JSONObject, and entries with
     * a null value are dropped, because JSONObject.put with null removes the mapping. Example:
     * {"plan":"pro","n":null} reaches registerEvent as {"plan":"pro"}.
     */
    @JvmStatic
    fun trackEvent(eventAndGroup: String, customPropertiesMap: HashMap<String, Any?>) {
        val customProperties = JSONObject()
        for ((key, value) in customPropertiesMap) {
            customProperties.put(key, value)
        }
        registerEvent(eventAndGroup, customProperties)
    }

    /**
     * A malformed or reserved name is rejected with a debug log only. Otherwise the event is
     * always recorded, and its customProperties is one of three things: null when properties were
     * null or empty, a payload {data, datatype, isvalid:true}, or an error report {isvalid:false,
     * message:{code, keys?, valuekeys?}}.
     */
    @JvmStatic
    fun registerEvent(eventAndGroup: String, customProperties: JSONObject?) {
        if (eventAndGroup.contains("-")) {
            // Exactly one hyphen is required. "signup-onboarding" gives event "signup" and group
            // "onboarding", while "a-b-c" splits into three parts and is rejected.
            val eventAndGroupList = eventAndGroup.split("-")
            if (eventAndGroupList.size == 2) {
                val eventName = eventAndGroupList[0]
                val groupName = eventAndGroupList[1]
                // The ap_ prefix is reserved in any letter case on either part, so "AP_open-home"
                // is refused.
                if (!(eventName.startsWith("ap_", ignoreCase = true) || groupName.startsWith("ap_", ignoreCase = true))) {
                    // Each part must start with a letter and hold only letters, digits and
                    // underscores, 1 to 100 characters in total.
                    val pattern = "^[a-zA-Z][a-zA-Z0-9_]{0,99}$".toPattern()
                    val mEventNameMatcher = pattern.matcher(eventName)
                    val mEventGroupMatcher = pattern.matcher(groupName)
                    if (mEventNameMatcher.matches() && mEventGroupMatcher.matches()) {
                        var eventJson: JSONObject? = null
                        // Null or empty properties skip all validation, so eventJson stays null
                        // for the recorded event.
                        if (customProperties != null && customProperties.length() != 0) {
                            // The error codes and the key pattern come from the engagement
                            // manager. The cast throws ClassCastException if any other
                            // implementation is held there.
                            val engagementManager = ServiceLocator.engagementManager.value as EngagementManagerImpl
                            // Size is checked on the serialized JSON text before the count. A
                            // payload that breaks both limits reports only the size code, and no
                            // per-key checks run.
                            if (customProperties.toString().length > 7666) {
                                eventJson = JSONObject()
                                eventJson.put("isvalid", false)
                                val jsonObject = JSONObject()
                                jsonObject.put("code", JSONArray().put(engagementManager.maxSizeErrorCode))
                                eventJson.put("message", jsonObject)
                            } else if (customProperties.length() > 25) {
                                eventJson = JSONObject()
                                eventJson.put("isvalid", false)
                                val jsonObject = JSONObject()
                                jsonObject.put("code", JSONArray().put(engagementManager.maxCountErrorCode))
                                eventJson.put("message", jsonObject)
                            } else {
                                val dataJson = JSONObject()
                                val dataTypeJson = JSONObject()
                                val errorCodes: MutableList<Int> = ArrayList()
                                val errorValueKeys: MutableList<String> = ArrayList()
                                val errorKeys: MutableList<String> = ArrayList()
                                // Per-key pass. Valid entries go into dataJson, with a type name
                                // in dataTypeJson. Failures are collected into three lists, which
                                // are reported only if at least one error code was added.
                                val keys: Iterator<*> = customProperties.keys()
                                while (keys.hasNext()) {
                                    var key = keys.next() as String
                                    val value = customProperties[key]
                                    val pattern1 = Pattern.compile(engagementManager.keyPattern)
                                    val paramKeyMatcher = pattern1.matcher(key)
                                    val isMatched = paramKeyMatcher.matches()
                                    val obj = engagementManager.maxLengthErrorCode
                                    // A key that fails keyPattern is never stored. It is cut to 50
                                    // characters for the report, and its value is still
                                    // length-checked, so an over-long value is also listed under
                                    // valuekeys.
                                    if (!isMatched) {
                                        if (key.length > 50) key = key.substring(0, 50)
                                        errorKeys.add(key)
                                        val type = when (value) {
                                            is Number -> Type.NUMBER
                                            is Boolean -> Type.BOOLEAN
                                            is String -> Type.STRING
                                            else -> Type.OTHER
                                        }
                                        // Numbers and booleans are never length-checked. Strings
                                        // and other objects are measured by their toString form: a
                                        // 251-character string fails and a 250-character one
                                        // passes.
                                        if (type == Type.STRING || type == Type.OTHER) {
                                            if (value.toString().length > 250) {
                                                if (key.length > 50) key = key.substring(0, 50)
                                                errorValueKeys.add(key)
                                                errorCodes.add(obj)
                                            }
                                        }
                                        // Each key that fails the pattern adds the invalid-key
                                        // code once, after any value-length code.
                                        errorCodes.add(engagementManager.invalidKeyErrorCode)
                                    } else {
                                        val type = when (value) {
                                            is Number -> Type.NUMBER
                                            is Boolean -> Type.BOOLEAN
                                            is String -> Type.STRING
                                            else -> Type.OTHER
                                        }
                                        // Values that are not numbers, booleans or strings, such
                                        // as nested JSON, are stored as their text and labelled
                                        // String.
                                        if (type == Type.OTHER) {
                                            if (value.toString().length > 250) {
                                                errorValueKeys.add(key)
                                                errorCodes.add(obj)
                                            } else {
                                                dataJson.put(key, value.toString())
                                                dataTypeJson.put(key, "String")
                                            }
                                        } else if (type == Type.STRING && value.toString().length > 250) {
                                            errorCodes.add(obj)
                                            errorValueKeys.add(key)
                                        } else {
                                            // Numbers, booleans and strings within the limit keep
                                            // their original value, labelled Number, Boolean or
                                            // String.
                                            dataJson.put(key, value)
                                            val typeName = when (type) {
                                                Type.NUMBER -> "Number"
                                                Type.BOOLEAN -> "Boolean"
                                                Type.STRING -> "String"
                                                Type.OTHER -> "other"
                                                else -> throw NullPointerException()
                                            }
                                            dataTypeJson.put(key, typeName)
                                        }
                                    }
                                }
                                // Any error discards all collected data, even for keys that
                                // passed. Codes are deduplicated but key lists are not. Example:
                                // two bad keys give code [invalid-key code] and keys listing both.
                                if (errorCodes.size != 0) {
                                    eventJson = JSONObject()
                                    eventJson.put("isvalid", false)
                                    val jsonObject = JSONObject()
                                    val jsonArray = JSONArray()
                                    for (i in errorCodes.distinct()) {
                                        jsonArray.put(i)
                                    }
                                    jsonObject.put("code", jsonArray)
                                    if (errorKeys.size != 0) {
                                        val errorKeysArray = JSONArray()
                                        for (i in errorKeys) {
                                            errorKeysArray.put(i)
                                        }
                                        jsonObject.put("keys", errorKeysArray)
                                    }
                                    if (errorValueKeys.size != 0) {
                                        val errorValueKeysArray = JSONArray()
                                        for (i in errorValueKeys) {
                                            errorValueKeysArray.put(i)
                                        }
                                        jsonObject.put("valuekeys", errorValueKeysArray)
                                    }
                                    eventJson.put("message", jsonObject)
                                } else {
                                    eventJson = JSONObject()
                                    eventJson.put("data", dataJson)
                                    eventJson.put("datatype", dataTypeJson)
                                    eventJson.put("isvalid", true)
                                }
                            }
                            // The resulting payload or error report is logged in debug mode only.
                            val log = "Event Custom Property JSON: $eventJson"
                            if (isDebugEnabled()) Log.d("Zennonix Debug", log)
                        }
                        // Copy-on-write iteration is unaffected by listeners added or removed
                        // meanwhile. The rating scan runs once per event, and only when at least
                        // one listener is registered.
                        val listenersSnapshot: CopyOnWriteArrayList<EventsListener> = listeners
                        if (listenersSnapshot.isNotEmpty()) {
                            // EventGroupInfo is the lookup key in both eventsCriteria and
                            // eventHitCounts, so map key equality decides which criteria an event
                            // matches.
                            val info = EventGroupInfo(groupName, eventName)
                            // The monitor of ZennonixInAppRatings.e is held for the whole scan,
                            // including the updates to b.
                            synchronized(ZennonixInAppRatings.lock) {
                                // Criteria groups are walked in criteriaMap index order. The first
                                // group whose eventsCriteria holds this event gets the hit counted
                                // and may trigger a popup, then the loop stops, so one call counts
                                // at most one hit.
                                for (i in 0 until ZennonixInAppRatings.criteriaMap.size()) {
                                    val key = ZennonixInAppRatings.criteriaMap.keyAt(i)
                                    val criteriaGroup = ZennonixInAppRatings.criteriaMap.valueAt(i)
                                    if (criteriaGroup.eventsCriteria.containsKey(info)) {
                                        // The first hit stores 1 and each later hit adds one, so
                                        // three matching calls leave 3.
                                        if (ZennonixInAppRatings.eventHitCounts.containsKey(info)) {
                                            ZennonixInAppRatings.eventHitCounts[info] =
                                                (ZennonixInAppRatings.eventHitCounts[info] ?: 0) + 1
                                        } else {
                                            ZennonixInAppRatings.eventHitCounts[info] = 1
                                        }
                                        // With an anchor, evaluation runs only when this event is
                                        // listed as an anchor for its own group. Without an
                                        // anchor, every counted hit is evaluated.
                                        if (criteriaGroup.hasAnchor) {
                                            // The event must be an anchor key whose anchor value
                                            // is this event's group.
                                            if (criteriaGroup.anchorEvents[info.eventName] == info.groupName) {
                                                // A zero result shows nothing; any other value is
                                                // passed to showPopup.
                                                val result = ZennonixInAppRatings.evaluateCriteria()
                                                if (result != 0L) {
                                                    if (isDebugEnabled())
                                                        Log.d(
                                                            "Zennonix Debug",
                                                            "ZennonixRatings- The show dynamic popup method was invoked using the anchor point."
                                                        )
                                                    val mess = ("ZennonixRatings- event name: "
                                                            + info.eventName + " group name: " + info.groupName)
                                                    if (isDebugEnabled()) Log.d("Zennonix Debug", mess)
                                                    ZennonixInAppRatings.showPopup(result)
                                                }
                                            }
                                        } else {
                                            val result = ZennonixInAppRatings.evaluateCriteria()
                                            if (result != 0L) {
                                                if (isDebugEnabled()) Log.d(
                                                    "Zennonix Debug",
                                                    "ZennonixRatings- The show dynamic popup method was invoked using without the anchor point."
                                                )
                                                val mess = ("ZennonixRatings- event name: "
                                                        + info.eventName + " group name: " + info.groupName)
                                                if (isDebugEnabled()) Log.d("Zennonix Debug", mess)
                                                ZennonixInAppRatings.showPopup(result)
                                            }
                                        }
                                        break
                                    }
                                    // A group whose eventsCriteria lacks this event can still
                                    // trigger evaluation if the event is one of its anchors. This
                                    // path counts no hit and does not stop the loop, so several
                                    // such groups may each evaluate.
                                    if (criteriaGroup.hasAnchor && criteriaGroup.anchorEvents[info.eventName] == info.groupName
                                    ) {
                                        if (isDebugEnabled())
                                            Log.d(
                                                "Zennonix Debug",
                                                "ZennonixRatings- The show dynamic popup method was invoked using the anchor point."
                                            )
                                        val mess = ("ZennonixRatings- event name: "
                                                + info.eventName + " group name: " + info.groupName)
                                        if (isDebugEnabled()) Log.d("Zennonix Debug", mess)
                                        val result = ZennonixInAppRatings.evaluateCriteria()
                                        if (result != 0L) {
                                            ZennonixInAppRatings.showPopup(result)
                                        }
                                    }
                                }
                            }
                            // Logged for every event that reached the scan, whether or not any
                            // criteria matched.
                            if (isDebugEnabled()) Log.d(
                                "Zennonix Debug",
                                "ZennonixRatings- The " + eventName + " has been added to the in-app rating listener."
                            )
                        }
                        // Reached on every valid-name path, including when the payload is an error
                        // report. The screen name is the crash tracker's current activity, and
                        // network state is read at this moment.
                        val screenTrackerHolder = ZennonixCrashTracker
                        val eventStart = AnalyticsEvent(eventName, groupName)
                        eventStart.customProperties = eventJson
                        // startTime is wall-clock milliseconds at registration; sessionStartTime
                        // is copied from the module as it stands now.
                        eventStart.startTime = System.currentTimeMillis()
                        eventStart.sessionStartTime = ZennonixModule.sessionStartTime
                        eventStart.screenName = screenTrackerHolder.currentActivityName
                        eventStart.networkStatus = getNetworkStatus()
                        eventStart.edge = getNetworkType()
                        (ServiceLocator.engagementManager.value as EngagementManagerImpl).addEvent(eventStart)
                        if (isDebugEnabled()) Log.d(
                            "Zennonix Debug",
                            "$eventStart has been successfully registered."
                        )
                    } else if (isDebugEnabled()) Log.e(
                        "Zennonix Debug", "Invalid event or group name. Please provide a valid one.",
                    )
                } else if (isDebugEnabled()) Log.e(
                    "Zennonix Debug",
                    "Event and group names are reserved in Zennonix; they cannot be used as custom events.",
                        )
            } else if (isDebugEnabled()) Log.e(
                "Zennonix Debug",
                "The combination of the event and group string is invalid, resulting in a size that is not equal to 2.",
                    )
        } else if (isDebugEnabled()) Log.e(
            "Zennonix Debug",
            "The combination of the event and group string is invalid.",
                )
    }
}
