package app.zennonix.user

import android.content.SharedPreferences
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

    // The user row the crash stats rows point at: 1 while a user is set (the rows' count), -1 before it is read.
    class UserRow(val count: Int)

    val currentId = AtomicInteger(-1)

    fun loadCurrent(): UserRow? = loadCurrentUser()?.let { UserRow(1) }?.also { currentId.set(it.count) }

    // Whether the console tracks crashes for the current user's customer group (on until it says otherwise).
    fun isCrashTrackingAllowed(): Boolean = preferences().getBoolean("customer_group_crash_tracking", true)
}
