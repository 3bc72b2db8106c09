package app.api2

import app.device.AppInfo
import app.stats.NetworkStats
import app.zennonix.core.ServiceLocator
import app.zennonix.util.AppUtils
import org.json.JSONObject

// Runs an SDK request block with the bearer token the SDK has stored and the user it knows.
class ZennonixAuthProtocol(private val client: RequestContext = RequestContext()) {

    suspend fun send(
        deviceRowId: Int,
        userRowId: Int,
        request: suspend (RequestContext, String, AppInfo, NetworkStats?) -> Any?
    ): ApiResponse2 {
        val context = ServiceLocator.getAppContext()
        val token = ServiceLocator.preferences.getString("bearer_token", null).orEmpty()
        val appInfo = with(AppUtils) {
            AppInfo("", "", context.getAppId(), context.getZennonixKey(), context.getAppVersionName(), "", JSONObject().toString())
        }
        val user = ServiceLocator.userManager.loadCurrentUser()?.let { NetworkStats(it.userId, "") }
        return request(client, token, appInfo, user) as ApiResponse2
    }
}
