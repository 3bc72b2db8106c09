/*
 * Names the app lifecycle analytics events, from install and first open through foreground,
 * background and termination to uninstall. All constants share the default group
 * "ap_app_life_cycle", and getEvent returns each one's event string, so AP_APP_OPEN yields
 * "ap_app_open".
 */
package com.zoho.zennonix.analytics

/**
 * A constant could pass groupName to join another group; none of them here do.
 */
enum class AP_APP_LIFE_CYCLE(private val groupName : String = "ap_app_life_cycle", private val eventName : String) {
    AP_APP_INSTALL(eventName = "ap_app_install"),
    AP_APP_UNINSTALL(eventName = "ap_app_uninstall"),
    AP_APP_UPDATE(eventName = "ap_app_update"),
    AP_APP_CRACKED(eventName = "ap_app_cracked"),
    AP_APP_OPEN(eventName = "ap_app_open"),
    AP_APP_CLEAR_DATA(eventName = "ap_app_clear_data"),
    AP_APP_FOREGROUND(eventName = "ap_app_foreground"),
    AP_APP_BACKGROUND(eventName = "ap_app_background"),
    AP_APP_TERMINATE(eventName = "ap_app_terminate"),
    AP_APP_OUT_OF_MEMORY(eventName = "ap_app_out_of_memory"),
    AP_APP_FIRST_OPEN(eventName = "ap_app_first_open"),
    AP_APP_LAUNCHING(eventName = "ap_app_launching"),
    AP_APP_RESIGN_ACTIVE(eventName = "ap_app_resign_active"),
    AP_APP_WILL_CONNECT(eventName = "ap_app_will_connect");

    /** get group name */
    fun getGroup() : String{
        return groupName
    }
    /** get event name */
    fun getEvent() : String {
        return eventName
    }
}
