package analytics.startup

import android.util.Log
import app.zennonix.util.isDebugEnabled
import app.zennonix.core.ServiceLocator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Sets the user on the IO dispatcher when both ids are non-blank;
 * otherwise only logs in debug mode.
 */
object SetUserTask {
    suspend fun run(userId: String, orgId: String) {
        val users = ServiceLocator.userManager
        // isBlank also rejects whitespace-only ids. In that case the user is never set, and
        // release builds log nothing.
        if (!userId.isBlank() && !orgId.isBlank()) {
            withContext(Dispatchers.IO) {
                setUserBlock(users, userId, orgId)
            }
        } else {
            if (isDebugEnabled()) {
                Log.d("Zennonix Debug", "ZennonixUser: Invalid user id or org id.", null)
            }
        }
    }
}
