/*
 * Names the two OS analytics events, both in the default group "ap_os", read through getGroup and
 * getEvent.
 */
package com.zoho.zennonix.analytics

enum class AP_OS(private val groupName : String = "ap_os", private val eventName : String) {
    AP_OS_UPDATE(eventName = "ap_os_update"),
    AP_OS_UNSUPPORTED(eventName = "ap_os_unsupported");

    /** get group name */
    fun getGroup() : String {
        return groupName
    }
    /** get event name */
    fun getEvent() : String {
        return eventName
    }
}
