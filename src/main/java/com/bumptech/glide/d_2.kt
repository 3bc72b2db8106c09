package com.bumptech.glide

import android.content.SharedPreferences

// The app's hosts and preferences, under the package its callers import.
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
}
