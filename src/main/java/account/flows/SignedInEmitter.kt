/*
 * Sets the shared sign-in state to true; StateFlow emit never suspends.
 */
package account.flows

import account.flows.AuthManager.signedInStateFlow

suspend fun emitSignedIn() {
    signedInStateFlow.emit(true)
}
