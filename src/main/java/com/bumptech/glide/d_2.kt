package com.bumptech.glide

import android.content.SharedPreferences
import android.widget.Toast
import E4.AppContext
import org.json.JSONException
import org.json.JSONObject
import recording.ZaqData

// The app's host holder, preferences and toast, under the package its callers import.
object d_2 {
    @JvmField
    var c: String = "https://mail.service.example"

    @JvmField
    var d: String = "https://todo.service.example"

    @JvmField
    var e: String = "https://contacts.service.example"

    @JvmField
    var f: SharedPreferences? = null

    @JvmStatic
    fun <T> r(element: T): List<T> = listOf(element)

    @JvmStatic
    fun x(message: String) {
        Toast.makeText(AppContext.currentContext(), message, Toast.LENGTH_SHORT).show()
    }

    /** Reads the recorder workspace stored as JSON; null when a field is missing. */
    @JvmStatic
    fun m(json: String): ZaqData? = try {
        val obj = JSONObject(json)
        ZaqData(obj.getString("workspaceName"), obj.getString("deptName"), obj.getString("transformUrl"))
    } catch (e: JSONException) {
        null
    }
}
