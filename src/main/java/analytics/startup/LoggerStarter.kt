/*
 * Syncs the logs manager from the service locator, which must be a LogsManagerImpl.
 */
package analytics.startup

import app.zennonix.core.ServiceLocator
import app.logs.LogsManagerImpl

object LoggerStarter {
    suspend fun start() {
        val logsManager = ServiceLocator.logsManager.value
        (logsManager as LogsManagerImpl).sync()
    }
}
