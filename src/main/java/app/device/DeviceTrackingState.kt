package app.device

import android.content.SharedPreferences
import android.os.Build
import app.api2.RequestFactory
import app.api2.ZennonixAuthProtocol
import app.helpers.ContinuationUtils
import app.zennonix.core.ServiceLocator
import app.zennonix.util.AppUtils
import org.json.JSONObject
import java.util.UUID

// The device's tracking consent, stored as a TrackingMode value in the SDK's preferences.
class DeviceTrackingState(private val preferences: SharedPreferences) {

    fun getTrackingState(): Int = preferences.getInt("deviceTrackingStatus", -1)

    fun setTrackingState(trackingState: Int) {
        preferences.edit().putInt("deviceTrackingStatus", trackingState).apply()
    }

    fun isUsageTrackingEnabled(): Boolean = getTrackingState() in setOf(1, 2, 4, 5)

    /**
     * Registers this installation and its tracking consent with the SDK's host (device/add) once the
     * user has chosen, and again when the choice changes; the modes without PII ask for an
     * anonymous device. The ids the host gives are kept for the SDK's requests; then the user the app
     * named is registered under the device (UserManager.registerUser).
     */
    suspend fun sync() {
        val state = getTrackingState()
        if (state == -1) return
        if (preferences.getInt("registeredTrackingStatus", -1) != state && !registerDevice(state)) return
        ServiceLocator.userManager.registerUser(preferences.getString("deviceid", null) ?: return, state)
    }

    private suspend fun registerDevice(state: Int): Boolean {
        val uuid = preferences.getString("uuid", null) ?: UUID.randomUUID().toString().also {
            preferences.edit().putString("uuid", it).apply()
        }
        val context = ServiceLocator.getAppContext()
        val response = ZennonixAuthProtocol().send(-1, -1) { client, token, appInfo, _ ->
            val device = with(AppUtils) {
                JSONObject().put("devicename", getDeviceName()).put("devicetype", context.getDeviceType())
                    .put("osversion", Build.VERSION.RELEASE).put("language", context.getLanguageCode())
            }
            val body = with(AppUtils) { context.createCompressedJwt(device.toString()) }
            val request = RequestFactory.addDeviceRequest(
                "Bearer $token", appInfo.mapId, appInfo.apId, uuid, state in setOf(4, 5, 6), state.toString(),
                preferences.getString("deviceid", null), body, AppUtils.getPublicKey(), AppUtils.getZennonixName(),
                appInfo.frameworkId, appInfo.appVersionId
            )
            ContinuationUtils.sendRequest(client, false, request)
        }
        if (response.success) {
            preferences.edit().putString("deviceid", response.data.optString("deviceid"))
                .putString("anondeviceid", response.data.optString("anondeviceid"))
                .putInt("registeredTrackingStatus", state).apply()
        }
        return response.success
    }
    // Crash tracking: the modes with crash tracking, with or without PII.
    fun isTrackingEnabled(): Boolean = getTrackingState() in setOf(1, 3, 4, 6)
}
