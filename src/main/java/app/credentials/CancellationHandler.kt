/*
 * Connects coroutine cancellation to an Android CancellationSignal: once registered via
 * invokeOnCancellation, it cancels the signal for any cause, including null.
 */
package app.credentials

import android.os.CancellationSignal

// Cancels the signal when invoked.
class CancellationHandler(
    private val cancellationSignal: CancellationSignal,
    val variant: Int
) :
    Function1<Throwable?, Unit> {
    override fun invoke(cause: Throwable?) {
        cancellationSignal.cancel()
    }
}
