/*
 * Fetches a token for the shared current user data through AccountsHandler; the !! throws if that
 * user data is null.
 */
package com.zoho.accounts.zohoaccounts

internal class HandleRedirection2Response(
    private val impl: IAMOAuth2SDKImpl
) {
     suspend fun run():IAMToken{
        return AccountsHandler.getInstance(impl.mContext)
            .internalGetToken(IAMOAuth2SDKImpl.currentUserData!!, true, false)
    }
}
