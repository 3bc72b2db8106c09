/*
 * Passes the user-info response and login context straight to setUserInfoFetched without switching
 * dispatcher, so it runs in the caller's coroutine context.
 */
package com.zoho.accounts.zohoaccounts

import com.zoho.accounts.zohoaccounts.networking.IAMNetworkResponse

private suspend fun IAMOAuth2SDKImpl.finishUserInfoFetch(iamNetworkResponse: IAMNetworkResponse?, isSSOAccount: Boolean, location: String?, userFetchListener: UserData.UserFetchListener?, baseURL: String?, isLoginFlow: Boolean) {
   setUserInfoFetched(iamNetworkResponse, isSSOAccount, location, userFetchListener, baseURL, isLoginFlow)

}
