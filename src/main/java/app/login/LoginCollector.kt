package app.login

import account.flows.AccountChooserFlow
import account.flows.AuthManager
import androidx.fragment.app.I_2
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK
import com.zoho.mail.task.features.login.viewModel.LoginViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOn

/**
 * Collects account logins from an AccountChooserFlow and passes each one to the view model's
 * login.
 */
internal class LoginCollector(
    private val fragment: I_2,
    private val viewModel: LoginViewModel
) {
    suspend fun collectLogins() {
        val authSdk: IAMOAuth2SDK = AuthManager.authSDK
        // flowOn makes the AccountChooserFlow callback side run on the main dispatcher, whatever
        // context collects.
        val flow = callbackFlow(AccountChooserFlow(fragment, null))
            .flowOn(Dispatchers.Main)

        flow.collect(viewModel::login)
    }
}
