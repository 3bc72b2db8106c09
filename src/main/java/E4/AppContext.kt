package E4

import android.content.Context
import account.flows.AuthManager
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDKImpl

/** The application's context for code that has none of its own. */
object AppContext {
    @JvmStatic
    fun currentContext(): Context = (AuthManager.authSDK as IAMOAuth2SDKImpl).mContext!!
}
