package android.support.v4.media.session

import android.content.Context
import android.content.SharedPreferences
import analytics.EventTracker
import android.util.Log
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import dagger.hilt.internal.Preconditions

/** The app's encrypted preferences, its view-mode settings and its event log. */
object a_2 {

    @JvmField
    var a: SharedPreferences? = null

    val preferences: SharedPreferences?
        get() = a

    val preferenceStore: SharedPreferences?
        get() = a

    /** Opens the encrypted preferences once per process. */
    @JvmStatic
    fun openPreferences(context: Context) {
        if (a == null) {
            val masterKey = MasterKey.Builder(context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build()
            a = EncryptedSharedPreferences.create(
                context,
                "todo_enc_pref",
                masterKey,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
            )
        }
    }

    /** Hands an "event-group" event with its properties to the analytics SDK (EventTracker). */
    @JvmStatic
    fun a(event: String, properties: Map<String, *>?) {
        Log.i("Analytics", "$event ${properties ?: emptyMap<String, Any>()}")
        EventTracker.trackEvent(event, HashMap(properties ?: emptyMap<String, Any?>()))
    }

    @JvmStatic
    fun logEvent(event: String, properties: Map<String, *>?) = a(event, properties)

    @JvmStatic
    fun track(event: String, properties: Map<String, *>?) = a(event, properties)

    @JvmStatic
    fun trackEvent(event: String, properties: Map<String, *>?) = a(event, properties)

    @JvmStatic
    fun addEvent(event: String, properties: Map<String, *>?) = a(event, properties)

    @JvmStatic
    fun recordEvent(event: String, properties: Map<String, *>?) = a(event, properties)

    @JvmStatic
    fun registerEvent(event: String, properties: Map<String, *>?) = a(event, properties)

    /** Stores the display view ("List view" or "Board view"). */
    @JvmStatic
    fun setViewMode(displayView: String?) {
        a?.edit()?.putString("USER_PREF_DISPLAY_VIEW", displayView)?.apply()
    }

    /** Stores the landing page ("Agenda view", ...). */
    @JvmStatic
    fun setAgendaViewMode(page: String?) {
        a?.edit()?.putString("USER_PREF_PAGE", page)?.apply()
    }

    /** Stores the first day of the week. */
    @JvmStatic
    fun setWeekStart(weekStart: String?) {
        a?.edit()?.putString("UER_PREF_WEEK_STARTSON", weekStart)?.apply()
    }

    const val USER_PREF_PAGE = "USER_PREF_PAGE"
    const val USER_PREF_DISPLAY_VIEW = "USER_PREF_DISPLAY_VIEW"
    const val UER_PREF_WEEK_STARTSON = "UER_PREF_WEEK_STARTSON"

    /** Stores one of the user settings under its key. */
    @JvmStatic
    fun addPreference(key: String, value: String) {
        a?.edit()?.putString(key, value)?.apply()
    }

    @JvmStatic
    fun checkState(condition: Boolean, message: String) = Preconditions.checkState(condition, message)
}
