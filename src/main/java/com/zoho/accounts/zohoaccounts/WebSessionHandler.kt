/*
 * Closes a user's account. It reports that the fetch started, stores the callback in
 * IAMOAuth2SDKImpl.tokenCallback, then gets a token and posts to the close account URL on the IO
 * dispatcher, handling the results on the main thread. A success status deletes the user through
 * AccountsHandler and logs out. Any other outcome goes to retainUser with an error token.
 */
package com.zoho.accounts.zohoaccounts

import android.content.Context
import com.zoho.accounts.zohoaccounts.networking.NetworkingUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Closes a user's account at the accounts server, then removes the user from the device as logoutAndRemove does. */
internal class WebSessionHandler private constructor() {

    fun closeAccount(context: Context, userData: UserData, callback: IAMTokenCallback?) {
        callback?.onTokenFetchInitiated()
        IAMOAuth2SDKImpl.tokenCallback = callback
        val result = HandleRedirection4Callback()
        val accountsHandler = AccountsHandler.getInstance(context)
        GlobalScope.launch(Dispatchers.Main) {
            val iamToken = withContext(Dispatchers.IO) { accountsHandler.internalGetToken(userData, false, false) }
            // A failed token fetch stops here with no network call, and that token, with its error
            // status, goes to retainUser.
            if (iamToken.status != IAMErrorCodes.OK) return@launch result.retainUser(iamToken)
            val response = withContext(Dispatchers.IO) {
                NetworkingUtil.getInstance(context)!!.post(URLUtils.getCloseAccountURL(userData.accountsBaseURL), iamToken.requiredHeaderTokens)
            }
            if (response.isSuccess && response.response.optString("status") == "success") {
                accountsHandler.deleteAndRemoveUserFromAccountManager(userData)
                result.logoutUser()
            } else {
                // A reply without a success status maps its error string through
                // Util.getErrorCode; a failed request passes its own error code instead.
                result.retainUser(IAMToken(if (response.isSuccess) Util.getErrorCode(response.response.optString("error")) else response.iamErrorCodes))
            }
        }
    }

    companion object {
        private val webSessionHandler by lazy { WebSessionHandler() }

        fun getInstance(): WebSessionHandler = webSessionHandler
    }
}
