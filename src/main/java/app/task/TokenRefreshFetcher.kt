package app.task

import account.flows.AuthManager

/**
 * Suspending call that returns the request headers provided by [AuthManager].
 */
object TokenRefreshFetcher
{
    // Returns the same AuthManager headers; null means none are added.
    suspend fun fetchRefreshToken() : HashMap<String, String>?{
        return if (AuthManager.isSignedIn()) AuthManager.fetchToken().token else null
    }
}
