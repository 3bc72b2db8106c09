/*
 * A function object that hands its cancellation signal and callback on to
 * ChangedPredicate.bindCancellation.
 */
package app.util.cancel

import android.os.CancellationSignal

object CancellableCallFunction : (CancellationSignal?, () -> Unit) -> Unit {
    override fun invoke(cancellationSignal: CancellationSignal?, f: () -> Unit) = ChangedPredicate.bindCancellation(cancellationSignal, f)
}
