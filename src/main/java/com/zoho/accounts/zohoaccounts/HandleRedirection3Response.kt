/*
 * Fetches a token for the shared current user data through AccountsHandler on the IO dispatcher;
 * throws if that user data is null.
 */
package com.zoho.accounts.zohoaccounts

internal class HandleRedirection3Response(
    private val impl: IAMOAuth2SDKImpl
) {
     suspend fun run(): IAMToken {
        return AccountsHandler.getInstance(impl.mContext)
            .internalGetToken(IAMOAuth2SDKImpl.currentUserData!!, true, false)
    }
}
