/*
 * Turns a LiveData into a suspend call: await registers a LiveDataObserver, given the continuation
 * and the LiveData, through observeForever, which must run on the main thread.
 */
package app.remoteconfig

import androidx.lifecycle.LiveData
import kotlinx.coroutines.suspendCancellableCoroutine

class RemoteConfigAwaiter(
    private val rcConfiguration: LiveData<*>
) {
    suspend fun await() = suspendCancellableCoroutine<Any?> { continuation ->
        val observer = LiveDataObserver(continuation, rcConfiguration)
        rcConfiguration.observeForever(observer)

        // On cancellation, the observer is removed again.
        continuation.invokeOnCancellation {
            rcConfiguration.removeObserver(observer)
        }
    }
}
