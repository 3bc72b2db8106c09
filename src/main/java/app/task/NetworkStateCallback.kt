/*
 * Turns network callbacks from ConnectivityManager into NetworkStatus values on a producer
 * channel. Availability, loss and unavailability launch a coroutine in the producer's scope that
 * calls a notify helper with that scope. Capability changes compare downstream bandwidth with
 * config.threshold and send the result directly.
 */
package app.task

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import app.tasks.flow.NetworkFlowConfig
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.launch

class NetworkStateCallback(
    private val producerScope: ProducerScope<NetworkStatus>,
    private val config: NetworkFlowConfig
) : ConnectivityManager.NetworkCallback() {

    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        // launch ties the helper call to the producer scope, so the work is cancelled when that
        // scope ends.
        producerScope.launch {
            notifyAvailable(producerScope)
        }
    }

    override fun onCapabilitiesChanged(
        network: Network,
        networkCapabilities: NetworkCapabilities
    ) {
        super.onCapabilitiesChanged(network, networkCapabilities)
        val s = "network ${networkCapabilities.linkDownstreamBandwidthKbps}"
        TagLogger.log(config.tag, s)

        val bandwidth = networkCapabilities.linkDownstreamBandwidthKbps
        val threshold = config.threshold
        // The range is inclusive at both ends: with threshold 150, a bandwidth of 0 or 150 gives
        // POOR, while 151 or a negative reading gives CONNECTED.
        if(bandwidth <= threshold && bandwidth >= 0){
            // trySend does not suspend, and its result is discarded, so a value is dropped if the
            // channel cannot take it.
            producerScope.trySend(NetworkStatus.POOR)
        }
        else{
            producerScope.trySend(NetworkStatus.CONNECTED)
        }
    }

    override fun onLost(network: Network) {
        super.onLost(network)
        producerScope.launch{
            notifyLost(producerScope)
        }
    }

    override fun onUnavailable() {
        super.onUnavailable()
        producerScope.launch {
            notifyUnavailable(producerScope)
        }
    }
}
