/*
 * Wraps a stored user row and its token rows, and sends token, refresh-token and logout requests
 * for that user to the SDK's handlers by ZUID. Refresh tokens come from the system AccountManager
 * for SSO accounts under OneAuth, and from the token handler otherwise. The private logout helpers
 * take a fetched token. A good token goes straight to the logout check, while an error first
 * passes through handling that may remove the account or show a page. Each path ends by asking the
 * callback to log out or retain the user.
 */
package com.zoho.accounts.zohoaccounts

import android.accounts.AccountManager
import android.content.Context

import com.zoho.accounts.zohoaccounts.constants.ForceTokenReason
import com.zoho.accounts.zohoaccounts.database.TokenTable
import com.zoho.accounts.zohoaccounts.utils.CheckAndLogoutCallBack

class ZohoUser(val user: UserTable, val tokenTable: List<TokenTable>) {

    fun invalidateCache(context: Context) {
        TokenHandler.getInstance(context).invalidateCacheForUser(user.ZUID)
    }

    internal fun getRefreshToken(context: Context): String? {
        return if (Util.isOneAuth(context) && user.isSsoAccount()) {
            val accountFromAccountManager = TokenUtil.getAccountFromAccountManager(context, user)
            val accountManager = AccountManager.get(context)
            accountManager.peekAuthToken(
                accountFromAccountManager,
                "refresh_token"
            )
        } else {
            TokenHandler.getInstance(context).getIamTokenFromUserWithToken(this, "RT").token
        }
    }

    fun isRestrictedUser(context: Context): Boolean {
        val restrictedEmail = IAMConfig.getInstance().restrictedEmail

        // A user is restricted only when login restriction is on, a restricted email is set, and
        // this user's email differs from it ignoring case; such a user is revoked before true is
        // returned.
        if (IAMConfig.getInstance().isLoginRestricted()) {
            if (restrictedEmail != null && !restrictedEmail.equals(user.email, ignoreCase = true)) {
                AccountsHandler.getInstance(context).revoke(false, userData, null)
                return true
            }
        }
        return false
    }

    private fun handleToken(
        context: Context,
        data: UserData?,
        token: IAMToken,
        callback: CheckAndLogoutCallBack,
        reason: ForceTokenReason
    ) {
        if (token.status == IAMErrorCodes.OK) {
            checkAndLogoutUser(context, token, callback)
        }
        else {
            handleInvalidToken(context, token, object : IAMTokenCallback() {
                override fun onTokenFetchComplete(completedToken: IAMToken) {
                    checkAndLogoutUser(context, completedToken, callback)
                }

                override fun onTokenFetchInitiated() {
                    // Nothing to do when the fetch starts
                }

                override fun onTokenFetchFailed(codes: IAMErrorCodes?) {
                    // A null error code becomes a general error, so the logout check still gets a
                    // token to inspect.
                    val iamToken = IAMToken(codes ?: IAMErrorCodes.general_error)
                    checkAndLogoutUser(context, iamToken, callback)
                }
            })
        }
    }


    private fun checkAndLogoutUser(context: Context, token: IAMToken?, back: CheckAndLogoutCallBack) {
        val currentUser = IAMOAuth2SDK.getInstance(context).getUser(user.ZUID)
        // Only an invalid mobile code logs the user out, removing the stored user if the SDK still
        // has it; any other status, including a null token, keeps the user.
        if (token?.status == IAMErrorCodes.invalid_mobile_code) {
            if (currentUser != null) {
                AccountsHandler.getInstance(context).deleteAndRemoveUser(currentUser)
            }
            back.logoutUser()
        } else {
            back.retainUser(token ?: IAMToken(IAMErrorCodes.general_error))
        }
    }

    private fun handleInvalidToken(
        context: Context,
        token: IAMToken,
        callback: IAMTokenCallback
    ) {

        // The user is looked up again so that removal and pages act on the SDK's current record;
        // the inactive-token and unconfirmed-user pages need that record to be present.
        val currentUser = IAMOAuth2SDK.getInstance(context).getUser(user.ZUID)
            when (token.status) {
                IAMErrorCodes.invalid_mobile_code -> {
                    AccountsHandler.getInstance(context).deleteAndRemoveUserFromAccountManager(currentUser)
                    callback.onTokenFetchFailed(token.status)
                }

                // The callback is passed to the page, so the result reaches the caller through it
                // rather than here.
                IAMErrorCodes.inactive_refreshtoken -> {
                    AccountsHandler.getInstance(context).internalPresentInactiveRefreshTokenPage(
                        currentUser!!,
                        token,
                        callback
                    )
                }

                IAMErrorCodes.unconfirmed_user -> {
                    AccountsHandler.getInstance(context)
                        .internalPresentUnconfirmedUserPage(context, currentUser!!, token, callback)
                }

                else -> {
                    callback.onTokenFetchFailed(token.status)
                }
            }

    }

    /*
        *  Use this method to trigger a checkAndLogout flow in ZIAM
         */
    fun checkAndLogout(
        context: Context,
        callback: CheckAndLogoutCallBack,
        forceTokenReason: ForceTokenReason
    ) {
        val user = IAMOAuth2SDK.getInstance(context).getUser(user.ZUID)
        // The local user shadows the property. When no user is stored for this ZUID, the callback
        // is told to retain with a no_user token and the SDK is not called.
        if (user == null) {
            callback.retainUser(IAMToken(IAMErrorCodes.no_user))
            return
        }
        IAMOAuth2SDK.getInstance(context).checkAndLogout(userData, forceTokenReason, callback)
    }

    fun getToken(context: Context, callback: IAMTokenCallback, recentlyAuthenticated: Boolean = false) {
        // The result arrives only through the callback, which the shared token handler drives for
        // this user.
        TokenHandler.getInstance(context).getToken(callback, this, false, recentlyAuthenticated)
    }

    /*
     *  Builds a UserData from the stored user
     *  Integer flags of the table are returned as booleans
     */
    val userData: UserData
        get() = user.run {
            // Built on each read, so it reflects the current row; isOneAuth and signedIn are true
            // only when stored as 1, so 0 or any other value reads as false.
            UserData(
                ZUID, email, displayName, isOneAuth == 1, location, currentScopes,
                baseUrl, signedIn == 1, locale, gender, firstName, lastName,
                timeZone, profilePicUpdatedTime,profileUpdatedTime, appLockStatus,
                mfaWithBioMetricConfigured, mfaSetupCompleted,locationMeta
            )

        }
}
