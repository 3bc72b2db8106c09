/*
 * Sets the shared sign-in state to false for every collector.
 */
package account.flows

import account.flows.AuthManager.signedInStateFlow

suspend fun emitSignedOut() {
    signedInStateFlow.emit(false)
}
