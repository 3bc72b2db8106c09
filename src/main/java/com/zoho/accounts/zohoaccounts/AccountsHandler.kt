/*
 * Carries out the accounts-server calls: token read or refresh, code exchange, scope enhancement,
 * Google native sign-in, device details and revocation, plus removal of users from the device.
 * Methods that return IAMToken or IAMNetworkResponse block on the network. revoke and the callback
 * form of Google sign-in launch coroutines on GlobalScope and report back on the main thread. The
 * Google sign-in and user-page flows hand over to a Chrome tab through IAMOAuth2SDKImpl, storing
 * its static callback and user first. getInstance keeps one instance and reuses it while the
 * application context stays the same.
 */
package com.zoho.accounts.zohoaccounts

import android.accounts.AccountManager
import android.app.Activity
import android.content.Context
import android.os.Build
import com.zoho.accounts.zohoaccounts.constants.FSProviders
import com.zoho.accounts.zohoaccounts.listener.GoogleNativeSignInCallback
import com.zoho.accounts.zohoaccounts.listener.LogoutListener
import com.zoho.accounts.zohoaccounts.networking.IAMNetworkResponse
import com.zoho.accounts.zohoaccounts.networking.NetworkingUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The SDK's calls to the accounts server and the removal of users from the device. */
internal class AccountsHandler private constructor(private val context: Context) {

    /** Blocks until the user's token is read or refreshed, so it must run off the main thread. */
    fun internalGetToken(user: UserData?, forceRefresh: Boolean, forWMS: Boolean): IAMToken {
        // A user not found in the database gives a token carrying the no-user error instead of
        // throwing.
        val zohoUser = DBHelper.getInstance(context).getZohoUser(user?.zuid)
            ?: return IAMToken(Util.getNoUserErrorCode("No user available in DB - internalGetToken"))
        // The callback writes into result, which is returned as soon as getToken returns. If
        // neither the complete nor the failed callback has run by then, general_error is returned.
        var result = IAMToken(IAMErrorCodes.general_error)
        TokenHandler.getInstance(context).getToken(object : IAMTokenCallback() {
            override fun onTokenFetchInitiated() {}

            override fun onTokenFetchComplete(iamToken: IAMToken) {
                result = iamToken
            }

            override fun onTokenFetchFailed(errorCode: IAMErrorCodes?) {
                result = IAMToken(errorCode)
            }
        }, zohoUser, forceRefresh, forWMS)
        return result
    }

    fun fetchOAuthToken(accountsBaseUrl: String, code: String): IAMNetworkResponse {
        val config = IAMConfig.getInstance()
        val params = hashMapOf(
            "grant_type" to "authorization_code",
            "client_id" to config.cid,
            "redirect_uri" to config.redirectUrl,
            "code" to code
        )
        // Scopes are sent unless the configuration says to skip them.
        if (!config.skipSendingScopes) params["scope"] = config.initScopes
        // Throws NullPointerException if NetworkingUtil.getInstance returns null.
        return NetworkingUtil.getInstance(context)!!.post(
            URLUtils.getIAMOAuthTokenURL(accountsBaseUrl), params, Util.getLoginHeaderParam(context, false)
        )
    }

    fun internalEnhanceScope(context: Context, user: UserData, iamToken: IAMToken, newScopes: String): IAMToken {
        val params = hashMapOf("client_id" to IAMConfig.getInstance().cid, "scope" to newScopes)
        val response = NetworkingUtil.getInstance(context)!!.post(
            URLUtils.getEnhanceScopeURL(user.accountsBaseURL), params, iamToken.requiredHeaderTokens
        )
        val json = response.response
        // A network failure returns the response's own error code. A successful reply without
        // access_token returns the server's "error" field mapped to an error code.
        if (!response.isSuccess || !json.has("access_token")) {
            return IAMToken(if (response.isSuccess) Util.getErrorCode(json.optString("error")) else response.iamErrorCodes)
        }
        // expires_in is added straight to the millisecond clock; a value of 3600000 gives an
        // expiry one hour after now.
        val expiry = System.currentTimeMillis() + json.optLong("expires_in")
        val dbHelper = DBHelper.getInstance(context)
        dbHelper.updateUserScopes(user.zuid, newScopes)
        dbHelper.updateToken(user.zuid, "AT", json.optString("access_token"), expiry, json.optString("api_domain"))
        // The cache is cleared after the database rows are updated, so the next token read loads
        // the new token and scopes.
        TokenHandler.getInstance(context).invalidateCacheForUser(user.zuid)
        return IAMToken(InternalIAMToken(json.optString("access_token"), expiry, newScopes, "AT", user.zuid, json.optString("api_domain")))
    }

    /** Swaps Google's server auth code at the accounts server, then finishes the sign-in in the browser; without a callback nothing runs. */
    fun getAuthTokenForGoogleNative(activity: Activity, callback: GoogleNativeSignInCallback?, authCode: String) {
        // With no callback the method returns before any request is made.
        if (callback == null) return
        GlobalScope.launch(Dispatchers.Main) {
            // The request runs on IO, and the result is handled back on Main where the Chrome tab
            // is started.
            val response = withContext(Dispatchers.IO) { getAuthTokenForGoogleNative(authCode) }
            handleIAMNetworkResponse(activity, callback, response)
        }
    }

    fun getAuthTokenForGoogleNative(authCode: String): IAMNetworkResponse {
        val params = hashMapOf("id_data" to authCode, "provider" to FSProviders.GOOGLE.name, "c_id" to IAMConfig.getInstance().cid)
        return NetworkingUtil.getInstance(context)!!.post(URLUtils.getNativeFederatedSignInUrl(IAMConfig.getInstance().accountsBaseUrl), params, null)
    }

    suspend fun handleIAMNetworkResponse(activity: Activity, callback: GoogleNativeSignInCallback, response: IAMNetworkResponse) {
        if (!response.isSuccess) return callback.onTokenFetchFailed(response.iamErrorCodes)
        // The callback is stored before the tab opens, so the result of the browser flow can reach
        // it.
        IAMOAuth2SDKImpl.tokenCallback = callback
        val url = getOAuthTokenForGoogleNative(activity, response.response.optString("tok"))
        IAMOAuth2SDKImpl.getInstance(activity).startChromeTabActivity(url, IAMOAuth2SDKImpl.URL_FOR_LOGIN, true)
    }

    fun getOAuthTokenForGoogleNative(activity: Activity, authToken: String): String =
        URLUtils.getIAMOAuthURL(activity, IAMConfig.getInstance().initScopes, mapOf("fs_token" to authToken))

    fun updateDeviceDetails(context: Context, authToken: IAMToken, user: UserData): IAMNetworkResponse {
        // The SDK version is a fixed literal sent with the device's manufacturer, model and API
        // level.
        val params = hashMapOf(
            "device_name" to Build.MANUFACTURER,
            "device_model" to Build.MODEL,
            "os_version" to Build.VERSION.SDK_INT.toString(),
            "app_version" to Util.getAppVersion(context),
            "sdk_version" to "6.4.6-beta9"
        )
        return NetworkingUtil.getInstance(context)!!.post(
            URLUtils.getDeviceDetailsURL(user.accountsBaseURL), params, authToken.requiredHeaderTokens
        )
    }

    fun revoke(accountsBaseUrl: String?, refreshToken: String?, listener: LogoutListener?) {
        // A null refresh token is sent as an empty string. The listener is always called on Main,
        // whether the request succeeded or failed.
        GlobalScope.launch {
            val response = withContext(Dispatchers.IO) {
                NetworkingUtil.getInstance(context)!!.post(
                    URLUtils.getRevokeURL(accountsBaseUrl), hashMapOf("token" to (refreshToken ?: "")), null
                )
            }
            withContext(Dispatchers.Main) {
                if (response.isSuccess) listener?.onLogoutSuccess() else listener?.onLogoutFailed(response.iamErrorCodes)
            }
        }
    }

    /** Revokes the user's refresh token at the server; once it is revoked, removeUser also removes the user here. */
    fun revoke(removeUser: Boolean, userData: UserData, listener: LogoutListener?) {
        val refreshToken = DBHelper.getInstance(context).getZohoUser(userData.zuid)?.getRefreshToken(context)
        revoke(userData.accountsBaseURL, refreshToken, object : LogoutListener {
            override fun onLogoutSuccess() {
                // The local user is removed only after the server confirms the revocation; on
                // failure the user stays on the device.
                if (removeUser) deleteAndRemoveUserFromAccountManager(userData)
                listener?.onLogoutSuccess()
            }

            override fun onLogoutFailed(errorCode: IAMErrorCodes) {
                listener?.onLogoutFailed(errorCode)
            }
        })
    }

    fun deleteAndRemoveUser(user: UserData) {
        DBHelper.getInstance(context).getZohoUser(user.zuid)?.let { TokenUtil.deleteAndRemoveUser(context, it) }
    }

    fun deleteAndRemoveUserFromAccountManager(user: UserData?) {
        if (user == null) return
        // SSO accounts are also removed from the Android AccountManager before the stored user is
        // deleted.
        if (user.isSSOAccount) {
            TokenUtil.getAccountFromAccountManager(context, user)?.let { AccountManager.get(context).removeAccountExplicitly(it) }
        }
        deleteAndRemoveUser(user)
    }

    fun internalPresentInactiveRefreshTokenPage(user: UserData, token: IAMToken, callback: IAMTokenCallback?) =
        presentUserPage(user, URLUtils.getInactiveRefreshTokenURL(user.accountsBaseURL, token.token), callback)

    fun internalPresentUnconfirmedUserPage(context: Context, user: UserData, token: IAMToken, callback: IAMTokenCallback?) =
        presentUserPage(user, URLUtils.getUnconfirmedUserURL(user.accountsBaseURL, token.token), callback)

    private fun presentUserPage(user: UserData, url: String, callback: IAMTokenCallback?) {
        // Both statics are set before the Chrome tab starts, so the page's result finds this user
        // and callback.
        IAMOAuth2SDKImpl.currentUserData = user
        IAMOAuth2SDKImpl.tokenCallback = callback
        IAMOAuth2SDKImpl.getInstance(context).startChromeTabActivity(url, IAMOAuth2SDKImpl.URL_FOR_USER_PAGE, false)
    }

    companion object {
        private var accountsHandler: AccountsHandler? = null

        /**
         * A null context throws. A different application context replaces the cached instance,
         * while the same one reuses it.
         */
        fun getInstance(context: Context?): AccountsHandler {
            val appContext = context!!.applicationContext
            if (accountsHandler?.context != appContext) accountsHandler = AccountsHandler(appContext)
            return accountsHandler!!
        }
    }
}
