package app.zennonix.user

import android.content.SharedPreferences
import app.api2.RequestFactory
import app.api2.ZennonixAuthProtocol
import app.helpers.ContinuationUtils
import app.zennonix.core.ServiceLocator
import app.zennonix.util.AppUtils
import org.json.JSONObject
import app.stats.NetworkStats
import app.updates.ZennonixUpdateManager
import java.util.concurrent.atomic.AtomicInteger

// The analytics user: the user and org ids the app hands over, kept in the SDK's preferences.
class UserManager(private val preferences: () -> SharedPreferences) {
    class User(val userId: String, val orgId: String)

    fun loadCurrentUser(): User? {
        val userId = preferences().getString("user_id", null) ?: return null
        return User(userId, preferences().getString("org_id", null).orEmpty())
    }

    fun setUser(userId: String, orgId: String) {
        preferences().edit().putString("user_id", userId).putString("org_id", orgId).apply()
    }

    // The update manager that fetches the config for this user.
    var updateManager: ZennonixUpdateManager? = null

    // The user the SDK's requests speak for; a blank id before the app names one.
    fun getUserInfo(): NetworkStats = NetworkStats(loadCurrentUser()?.userId.orEmpty(), "")

    /**
     * Registers the user with the SDK's host (user/register) under the registered device, while the
     * consent allows identifying the user (the modes with PII); again when the user or device changes.
     */
    suspend fun registerUser(deviceId: String, trackingState: Int) {
        val user = loadCurrentUser() ?: return
        if (trackingState !in setOf(1, 2, 3)) return
        val registered = "$deviceId/${user.userId}/${user.orgId}"
        if (preferences().getString("registeredUser", null) == registered) return
        val context = ServiceLocator.getAppContext()
        val response = ZennonixAuthProtocol().send(-1, -1) { client, token, appInfo, _ ->
            val body = with(AppUtils) { context.createCompressedJwt(JSONObject().put("userid", user.userId).put("orgid", user.orgId).toString()) }
            val request = RequestFactory.registerUserRequest(
                "Bearer $token", appInfo.mapId, appInfo.apId, deviceId, body, AppUtils.getPublicKey(),
                AppUtils.getZennonixName(), appInfo.frameworkId, appInfo.appVersionId
            )
            ContinuationUtils.sendRequest(client, false, request)
        }
        if (response.success) preferences().edit().putString("registeredUser", registered).apply()
    }
    // The user row the crash stats rows point at: 1 while a user is set (the rows' count), -1 before it is read.
    class UserRow(val count: Int)

    val currentId = AtomicInteger(-1)

    fun loadCurrent(): UserRow? = loadCurrentUser()?.let { UserRow(1) }?.also { currentId.set(it.count) }

    // Whether the console tracks crashes for the current user's customer group (on until it says otherwise).
    fun isCrashTrackingAllowed(): Boolean = preferences().getBoolean("customer_group_crash_tracking", true)
}
