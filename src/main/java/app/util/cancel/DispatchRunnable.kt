package app.util.cancel

import androidx.credentials.exceptions.GetCredentialException as ReminderEvent

/**
 * A Runnable that, when it runs, passes its stored GetCredentialException to the dispatcher's
 * callback.onError.
 */
class DispatchRunnable(private val eventDispatcher: ChangedPredicate, private val event: ReminderEvent) : Runnable {
    override fun run() {
        eventDispatcher.callback.onError(event)
    }
}
