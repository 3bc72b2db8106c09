package app.device

import org.json.JSONException
import org.json.JSONObject

// The registered device as the SDK's requests name it: its ids and the meta block they carry.
class AppInfo(
    val deviceId: String,
    val anonDeviceId: String,
    val mapId: String,
    val apId: String,
    val appVersionId: String,
    val frameworkId: String,
    private val meta: String
) {
    fun getMetaJson(): JSONObject? = try {
        JSONObject(meta)
    } catch (e: JSONException) {
        null
    }

    // The meta block the engagement request carries.
    fun toJson(): JSONObject? = getMetaJson()
}
