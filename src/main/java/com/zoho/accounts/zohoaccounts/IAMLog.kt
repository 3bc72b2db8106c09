/*
 * Keeps device details JSON and a throwable together for logging.
 */
package com.zoho.accounts.zohoaccounts

import org.json.JSONObject

class IAMLog {

    var jsonObject: JSONObject? = null
    var th: Throwable? = null

    constructor()

    constructor(jsonObject: JSONObject, th: Throwable) : this() {
        this.jsonObject = jsonObject
        this.th = th
    }

    override fun toString(): String {
        // Null fields print as "null".
        return "Device Details =" + jsonObject?.toString() + "Throwable = " + th?.toString()
    }
}
