package analytics.startup

import app.zennonix.core.ServiceLocator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Passes the user and org ids to the user manager on the IO dispatcher.
 */
object SetUserDataTask {
    /**
     * Unlike SetUserTask, this does no blank check, so the ids pass through as given.
     */
    suspend fun run(userId: String, orgId: String) {
        val users = ServiceLocator.userManager
        withContext(Dispatchers.IO) {
            setUserDataBlock(users, userId, orgId)
        }
    }
}
