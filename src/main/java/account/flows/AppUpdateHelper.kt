package account.flows

import com.zoho.accounts.zohoaccounts.IAMErrorCodes
import com.zoho.accounts.zohoaccounts.listener.LogoutListener
import kotlinx.coroutines.channels.ProducerScope

/** Sends true into the sign-out producer once the user is signed out and removed, false when that failed. */
class AppUpdateHelper(private val scope: ProducerScope<Boolean>) : LogoutListener {
    override fun onLogoutSuccess() {
        scope.trySend(true)
    }

    override fun onLogoutFailed(errorCode: IAMErrorCodes) {
        scope.trySend(false)
    }
}
