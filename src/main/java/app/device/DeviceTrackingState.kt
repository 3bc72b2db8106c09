package app.device

import android.content.SharedPreferences

// The device's tracking consent, stored as a TrackingMode value in the SDK's preferences.
class DeviceTrackingState(private val preferences: SharedPreferences) {

    fun getTrackingState(): Int = preferences.getInt("deviceTrackingStatus", 4)

    fun setTrackingState(trackingState: Int) {
        preferences.edit().putInt("deviceTrackingStatus", trackingState).apply()
    }

    fun isUsageTrackingEnabled(): Boolean = getTrackingState() in setOf(1, 2, 4, 5)

    // Crash tracking: the modes with crash tracking, with or without PII.
    fun isTrackingEnabled(): Boolean = getTrackingState() in setOf(1, 3, 4, 6)
}
