/*
 * Names the user signup, login and logout analytics events; each reports group
 * "ap_user_life_cycle" and its own event string through the two getters.
 */
package com.zoho.zennonix.analytics

enum class AP_USER_LIFE_CYCLE(private val groupName : String = "ap_user_life_cycle", private val eventName : String){
    AP_USER_SIGNUP(eventName = "ap_user_signup"),
    AP_USER_LOGIN(eventName = "ap_user_login"),
    AP_USER_LOGOUT(eventName = "ap_user_logout");

    /** get group name */
    fun getGroup() : String{
        return groupName
    }
    /** get event name */
    fun getEvent() : String {
        return eventName
    }
}
