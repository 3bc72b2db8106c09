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
    var mailBaseUrl: String = "https://mail.service.example"

    @JvmField
    var todoBaseUrl: String = "https://todo.service.example"

    @JvmField
    var contactsBaseUrl: String = "https://contacts.service.example"

    @JvmField
    var sharedPreferences: SharedPreferences? = null

    @JvmStatic
    fun showToast(message: String) {
        Toast.makeText(AppContext.currentContext(), message, Toast.LENGTH_SHORT).show()
    }

    /** Reads the recorder workspace stored as JSON; null when a field is missing. */
    @JvmStatic
    fun zaqData(json: String): ZaqData? = try {
        val obj = JSONObject(json)
        ZaqData(obj.getString("workspaceName"), obj.getString("deptName"), obj.getString("transformUrl"))
    } catch (e: JSONException) {
        null
    }
}
