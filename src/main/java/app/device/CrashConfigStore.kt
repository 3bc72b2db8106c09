package app.device

import android.content.SharedPreferences
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

// The device the SDK's stats rows point at, by its row id, kept in the SDK's preferences once known.
class CrashConfigStore(private val preferences: SharedPreferences) {
    class DeviceRow(val id: Int)

    val context: CoroutineContext = Dispatchers.IO

    val currentId: Int
        get() = preferences.getInt("device_row_id", -1)

    fun getStoredAppId(): Int = currentId

    /** This installation's device row: the stored one, else the first, which is then stored. */
    fun loadAppInfo(): DeviceRow {
        if (currentId == -1) preferences.edit().putInt("device_row_id", 1).apply()
        return DeviceRow(preferences.getInt("device_row_id", 1))
    }
}
