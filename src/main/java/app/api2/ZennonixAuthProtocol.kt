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
    ): ZennonixApiResponse {
        val context = ServiceLocator.getAppContext()
        val token = ServiceLocator.preferences.getString("bearer_token", null).orEmpty()
        val appInfo = with(AppUtils) {
            AppInfo(ServiceLocator.preferences.getString("deviceid", null).orEmpty(), ServiceLocator.preferences.getString("anondeviceid", null).orEmpty(),
                context.getAppId(), context.getZennonixKey(), context.getAppVersionName(), "", JSONObject().toString())
        }
        // The user is named only under a consent that allows PII (TrackingMode 1, 2 and 3); otherwise the
        // requests go out for the anonymous device.
        val user = ServiceLocator.userManager.loadCurrentUser()?.takeIf { ServiceLocator.getTrackingStateManager().getTrackingState() in setOf(1, 2, 3) }
            ?.let { NetworkStats(it.userId, "") }
        return request(client, token, appInfo, user) as ZennonixApiResponse
    }

    // Whether the update config asks for the user's customer group to be sent with the requests.
    suspend fun trackCustomerGroup(willTrackCustomerGroup: Boolean, userInfo: NetworkStats) {
        ServiceLocator.preferences.edit().putBoolean("customer_group_tracking", willTrackCustomerGroup).apply()
    }
}
