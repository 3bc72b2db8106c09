package app.task

import kotlinx.coroutines.channels.ProducerScope

// The statuses NetworkStateCallback sends when a network comes, goes, or none can be had.
suspend fun notifyAvailable(producerScope: ProducerScope<NetworkStatus>) = producerScope.send(NetworkStatus.CONNECTED)

suspend fun notifyLost(producerScope: ProducerScope<NetworkStatus>) = producerScope.send(NetworkStatus.UNAVAILABLE)

suspend fun notifyUnavailable(producerScope: ProducerScope<NetworkStatus>) = producerScope.send(NetworkStatus.UNAVAILABLE)
