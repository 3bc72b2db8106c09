/*
 * Fetches a token for the shared current user data through AccountsHandler, passing the flags true
 * and false.
 */
package com.zoho.accounts.zohoaccounts

internal class HandleRedirection1Response(
    private val impl: IAMOAuth2SDKImpl
) {
     suspend fun run(): IAMToken {
        return AccountsHandler.getInstance(impl.mContext).internalGetToken(
            IAMOAuth2SDKImpl.currentUserData,
            true, false
        )
    }
}
