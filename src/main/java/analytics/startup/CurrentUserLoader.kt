package analytics.startup

import app.zennonix.core.ServiceLocator

/**
 * Reads the current user from the user manager and returns its id pair,
 * or null when there is no current user.
 */
object CurrentUserLoader {
    /**
     * The pair holds userId first and orgId second.
     */
    suspend fun load(): Pair<String, String>? {
        val users = ServiceLocator.userManager
        return users.loadCurrentUser()?.let { user ->
            user.userId to user.orgId
        }
    }
}
