/*
 * Names miscellaneous analytics events for network reachability, theme switches and orientation
 * changes, all under the default group "ap_others". getEvent returns the lower-case string given
 * to each constant, e.g. AP_SWITCH_THEME_DARK gives "ap_switch_theme_dark".
 */
package com.zoho.zennonix.analytics

enum class AP_OTHERS(private val groupName : String = "ap_others", private val eventName: String) {
    AP_NETWORK_REACHABILITY_CHANGE(eventName = "ap_network_reachability_change"),
    AP_SWITCH_THEME_LIGHT(eventName = "ap_switch_theme_light"),
    AP_SWITCH_THEME_DARK(eventName = "ap_switch_theme_dark"),
    AP_SWITCH_THEME_CUSTOM(eventName = "ap_switch_theme_custom"),
    AP_SWITCH_ORIENTATION_LANDSCAPE(eventName = "ap_switch_orientation_landscape"),
    AP_SWITCH_ORIENTATION_PORTRAIT(eventName = "ap_switch_orientation_portrait");

    /** get group name */
    fun getGroup() : String{
        return groupName
    }
    /** get event name */
    fun getEvent() : String {
        return  eventName
    }
}
