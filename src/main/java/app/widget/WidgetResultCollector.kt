package app.widget

import kotlinx.coroutines.flow.FlowCollector
import app.network.client.ApiErrorResult
import app.network.client.ApiResult
import app.network.client.Loading
import app.network.client.Success
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/* Flow collector that forwards results into a continuation; an error resumes it too. */

class WidgetResultCollector(
    private val continuation: Continuation<Any?>,
    private val kind: Int,
) : FlowCollector<ApiResult<*>> {
    /**
     * Kind 0 resumes with Unit once custom statuses arrive or an error comes back; kinds 1 and 2
     * resume with the value as a String, or with null when an error comes back.
     */
    override suspend fun emit(result: ApiResult<*>) {
        when (kind) {
            0 -> {
                try {
                    if (result is Success<*>) {
                        // A null success value leaves the continuation suspended until a later
                        // emission.
                        val any = result.data
                        if (any != null) {
                            continuation.resume(Unit)
                        }
                    } else if (result is ApiErrorResult) {
                        // An error still resumes, so the waiting caller is not left suspended.
                        continuation.resume(Unit)
                    } else if (result is Loading<*>) {
                        // nothing to do while loading
                    }
                } catch (e: Exception) {
                    // failures are ignored
                }
            }
            1 -> {
                try {
                    // A non-null value that is not a String throws on the cast, and the catch
                    // swallows it without resuming.
                    val any = result.data
                    if (any != null) {
                        continuation.resume((any as String).toString())
                    }
                    if (result is ApiErrorResult) continuation.resume(null)
                } catch (e: Exception) {
                    // failures are ignored
                }
            }
            else -> {
                try {
                    val any = result.data
                    if (any != null) {
                        continuation.resume((any as String).toString())
                    }
                    if (result is ApiErrorResult) continuation.resume(null)
                } catch (e: Exception) {
                    // failures are ignored
                }
            }
        }
    }
}
