package app.remoteconfig

import androidx.lifecycle.E_2
import kotlinx.coroutines.suspendCancellableCoroutine

class RemoteConfigAwaiter(
    private val rcConfiguration: E_2<*>
) {
    /**
     * Suspends until LiveDataObserver resumes the continuation.
     */
    suspend fun await() = suspendCancellableCoroutine<Any?> { continuation ->
        val observer = LiveDataObserver(continuation, rcConfiguration)
        rcConfiguration.f(observer)

        // On cancellation, the observer passed to f is handed to i.
        continuation.invokeOnCancellation {
            rcConfiguration.i(observer)
        }
    }
}
