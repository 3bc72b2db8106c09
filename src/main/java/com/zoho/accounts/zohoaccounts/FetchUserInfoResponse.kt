/*
 * Runs callToFetchUserInfo with the given access token and base URL on the IO dispatcher and
 * returns its network response.
 */
package com.zoho.accounts.zohoaccounts

import com.zoho.accounts.zohoaccounts.networking.IAMNetworkResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun IAMOAuth2SDKImpl.fetchUserInfoResponse(accessToken: IAMToken, baseURL: String): IAMNetworkResponse = withContext(Dispatchers.IO) {
    callToFetchUserInfo(accessToken, baseURL)
}
