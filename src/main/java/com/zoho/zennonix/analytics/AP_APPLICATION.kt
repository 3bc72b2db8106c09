/*
 * Names the application-level analytics events, such as deep links, notifications, purchases,
 * search, sharing, battery and power-mode changes. Every constant leaves groupName at its default,
 * so getGroup returns "ap_application" for all of them, while getEvent returns the constant's own
 * string, e.g. AP_SHARE gives "ap_share".
 */
package com.zoho.zennonix.analytics

enum class AP_APPLICATION (private val groupName : String = "ap_application", private val eventName : String){
    AP_DEEP_LINK_OPEN(eventName = "ap_deep_link_open"),
    AP_DEEP_LINK_UPDATE(eventName = "ap_deep_link_update"),
    AP_DEEP_LINK_FIRST_OPEN(eventName = "ap_deep_link_first_open"),
    AP_IN_APP_PURCHASE(eventName = "ap_in_app_purchase"),
    AP_NOTIFICATION_RECEIVE(eventName = "ap_notification_receive"),
    AP_NOTIFICATION_OPEN(eventName = "ap_notification_open"),
    AP_NOTIFICATION_DISMISS(eventName = "ap_notification_dismiss"),
    AP_NOTIFICATION_FOREGROUND(eventName = "ap_notification_foreground"),
    AP_SEARCH(eventName = "ap_search"),
    AP_SHARE(eventName = "ap_share"),
    AP_BATTERY_LOW(eventName = "ap_battery_low"),
    AP_BATTERY_FULL(eventName = "ap_battery_full"),
    AP_LOW_POWER_MODE_ON(eventName = "ap_low_power_mode_on"),
    AP_LOW_POWER_MODE_OFF(eventName = "ap_low_power_mode_off");

    /** get group name */
    fun getGroup() : String{
        return groupName
    }
    /** get event name */
    fun getEvent() : String {
        return eventName
    }
}
