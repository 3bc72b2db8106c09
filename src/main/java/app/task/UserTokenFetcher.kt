package app.task

import account.flows.AuthManager

/**
 * Suspending call that returns the request headers provided by [AuthManager].
 */
object UserTokenFetcher
{
    // May return null; callers then add no auth headers.
    suspend fun fetchUserToken() : HashMap<String, String>?{
        val tokenMap = if (AuthManager.isSignedIn()) AuthManager.fetchToken().token else null
        return tokenMap
    }
}
