/*
 * Syncs the device tracking state obtained from the service locator.
 */
package analytics.startup

import app.zennonix.core.ServiceLocator

object ConfigFetcher {
    suspend fun fetch() {
        val deviceTrackingState = ServiceLocator.deviceTrackingState()
        deviceTrackingState.sync()
    }
}
