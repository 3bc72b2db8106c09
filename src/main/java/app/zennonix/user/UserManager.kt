package app.zennonix.user

import android.content.SharedPreferences
import app.stats.NetworkStats
import app.updates.ZennonixUpdateManager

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
}
