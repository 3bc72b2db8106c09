/*
 * Turns the SDK's checkAndLogout verdict into updates of shared sign-in state. logoutUser and
 * retainUser refresh widgets, emit on AuthManager's isSignedInFlow or call the emit helpers,
 * choosing by mode and, for retained users, by token status.
 */
package account.flows

import account.flows.AuthManager.isSignedInFlow
import account.flows.AuthManager.refreshWidgets
import com.zoho.accounts.zohoaccounts.IAMErrorCodes
import com.zoho.accounts.zohoaccounts.IAMToken
import com.zoho.accounts.zohoaccounts.utils.CheckAndLogoutCallBack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Reacts to the SDK's logout check.
 * Mode 0 refreshes widgets and updates the sign-in flow on the calling thread;
 * any other mode does its follow-up work on a background scope.
 */
class LogoutCallback(private val mode: Int) : CheckAndLogoutCallBack {

    override fun logoutUser() {
        when (mode) {
            0 -> {
                refreshWidgets()
                // runBlocking holds the SDK's calling thread until the emit returns, so the flow
                // is updated before logoutUser returns.
                runBlocking {
                    isSignedInFlow.emit(true)
                }
            }

            else -> {
                refreshWidgets()
                // Launched on a new Default-dispatcher scope, so logoutUser returns before this
                // emit runs.
                CoroutineScope(Dispatchers.Default).launch {
                    emitSignedIn()
                }
            }
        }
    }

    override fun retainUser(iamToken: IAMToken) {
        when (mode) {
            0 -> {
                runBlocking {
                    isSignedInFlow.emit(false)
                }
            }

            else -> {
                // Only OK and no_user act here; any other status in non-zero mode leaves the state
                // untouched.
                if (iamToken.status == IAMErrorCodes.OK) {
                    runBlocking {
                        emitSignedOut()
                    }
                } else if (iamToken.status == IAMErrorCodes.no_user) {
                    refreshWidgets()
                    CoroutineScope(Dispatchers.Default).launch {
                        reemitSignedIn()
                    }
                }
            }
        }
    }
}
