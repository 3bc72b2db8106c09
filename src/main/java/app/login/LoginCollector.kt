package app.login

import account.flows.AuthManager
import account.flows.accountChooserFlow
import androidx.fragment.app.FragmentActivity
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK
import com.zoho.mail.task.features.login.viewModel.LoginViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn

/**
 * Collects account logins from accountChooserFlow and passes each one to the view model's
 * login.
 */
internal class LoginCollector(
    private val fragment: FragmentActivity,
    private val viewModel: LoginViewModel
) {
    suspend fun collectLogins() {
        val authSdk: IAMOAuth2SDK = AuthManager.authSDK
        // flowOn makes the accountChooserFlow callback side run on the main dispatcher, whatever
        // context collects.
        val flow = accountChooserFlow(fragment)
            .flowOn(Dispatchers.Main)

        flow.collect(viewModel::login)
    }
}
