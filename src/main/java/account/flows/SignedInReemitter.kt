/*
 * Sets sign-in state true; if already true, collectors see no new value.
 */
package account.flows

import account.flows.AuthManager.signedInStateFlow

suspend fun reemitSignedIn() {
    signedInStateFlow.emit(true)
}
