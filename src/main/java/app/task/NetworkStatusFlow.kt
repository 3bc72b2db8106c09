package app.task

import app.tasks.flow.NetworkFlowConfig
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/**
 * Sends network connectivity updates to this producer.
 *
 * Registers a default network callback that reports status changes and
 * unregisters it once the channel is closed.
 */
object NetworkStatusFlow
{
    // Needs a producer scope such as callbackFlow and suspends until that producer closes.
    suspend fun ProducerScope<NetworkStatus>.observe(
        config: NetworkFlowConfig
    )
    {
        val callback = NetworkStateCallback(this@observe, config)

        config.connectivityManager.registerDefaultNetworkCallback(callback)
        // Unregistering on close keeps the callback from sending once nobody collects.
        awaitClose { config.connectivityManager.unregisterNetworkCallback(callback) }
    }
}
