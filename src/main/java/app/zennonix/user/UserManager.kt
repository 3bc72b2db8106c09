package app.zennonix.user

import android.content.SharedPreferences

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
}
