/*
 * Clears MainActivity's shared search query, then emits false on the signed-in flow.
 */
package app.di

import account.flows.AuthManager
import com.zoho.mail.task.MainActivity
import kotlinx.coroutines.CoroutineScope

class SignOutCoroutine : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        MainActivity.query.value = ""
        AuthManager.isSignedInFlow.emit(false)
    }
}
