/*
 * Runs account closure inside a producer scope. It hides the SDK's confirmation dialog, starts
 * closeAccount for the current user with a mode-0 TokenCallback that sends its Boolean result into
 * the scope, then suspends until the channel closes.
 */
package account.flows

import account.flows.AuthManager.authSDK
import androidx.appcompat.app.AppCompatActivity
import com.zoho.accounts.zohoaccounts.IAMConfig
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

class AwaitCloseAccountProducer(
    private val scope: ProducerScope<Any?>,
    private val activity: AppCompatActivity
) {
    suspend fun run() {
        val authSDK = authSDK
        val currentUser = authSDK.currentUser

        IAMConfig.Builder.getBuilder().hideCloseAccountConfirmationDialog(true)

        // With no current user nothing is sent, so the caller waits until it closes the flow
        // itself.
        currentUser?.let {
            authSDK.closeAccount(
                activity,
                it,
                TokenCallback(0, scope)
            )
        }

        scope.awaitClose(NoOpAction.noOpFirst)
    }
}
