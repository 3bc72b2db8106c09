/*
 * Syncs the engagement manager from the service locator, which must be an EngagementManagerImpl.
 */
package analytics.startup

import engagement.EngagementManagerImpl
import app.zennonix.core.ServiceLocator

object AnalyticsStarter {
    suspend fun start() {
        val engagementManager = ServiceLocator.engagementManager.value

        (engagementManager as EngagementManagerImpl).sync()
    }
}
