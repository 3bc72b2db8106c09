/*
 * Receives the Void result of a clear-credential call. It wraps the executor and callback in a
 * DispatchLambda of kind 11 and runs it once the cancellation check allows.
 */
package credential.callbacks

import android.os.CancellationSignal
import androidx.credentials.exceptions.ClearCredentialException
import androidx.credentials.playservices.CredentialProviderPlayServicesImpl
import app.credentials.CredentialCallback
import app.notification.feed.DispatchLambda
import java.util.concurrent.Executor

/** Dispatches the clear-credential result unless the request has been cancelled. */
class ClearCredentialCallback(
  private val signal: CancellationSignal?,
  private val executor: Executor,
  private val callback: CredentialCallback<Void?, ClearCredentialException>,
) : Function1<Void?, Unit> {
  override fun invoke(v: Void?) {
    // The action is built even when it is later discarded. A null signal is passed to the reviewer
    // as is.
    val result = DispatchLambda(11, executor, callback)
    // When the reviewer returns true, the dispatch is skipped and the callback never gets this
    // result.
    if (!CredentialProviderPlayServicesImpl.cancellationReviewer(signal)) {
      result()
    }
  }
}
