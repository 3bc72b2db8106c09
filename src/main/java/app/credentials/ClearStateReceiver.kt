/*
 * Adapts the platform OutcomeReceiver used to clear credential state onto a ContinuationCallback.
 * A successful result passes straight through. Any platform ClearCredentialStateException is
 * replaced by a ClearCredentialUnknownException with a null message, so only the log line records
 * that the platform reported an error.
 */
package app.credentials

import android.credentials.ClearCredentialStateException
import android.os.OutcomeReceiver
import android.util.Log
import androidx.credentials.exceptions.ClearCredentialUnknownException

class ClearStateReceiver(
    private val result: ContinuationCallback,
) : OutcomeReceiver<Void?, ClearCredentialStateException> {
    override fun onError(error: ClearCredentialStateException) {
        Log.i("CredManProvService", "ClearCredentialStateException error returned from framework")
        result.onError(ClearCredentialUnknownException(null))
    }

    override fun onResult(r: Void?) {
        Log.i("CredManProvService", "Clear result returned from framework: ")
        // A Void? value can only be null, and ContinuationCallback.onResult ignores it and resumes
        // with Unit.
        result.onResult(r)
    }
}
