/*
 * Posts params and headers to the JWT URL under the user's accounts base URL; a null networking
 * instance or a null response throws.
 */
package com.zoho.accounts.zohoaccounts

import com.zoho.accounts.zohoaccounts.networking.NetworkingUtil

private fun postJwtTokenRequest(
    sdk: IAMOAuth2SDKImpl,
    zohoUser: UserData,
    params: HashMap<String, String>,
    headers: HashMap<String, String>
) = NetworkingUtil.getInstance(sdk.mContext)?.post(
    URLUtils.getJwtTokenUrl(zohoUser.getAccountsBaseURL()), params, headers
)!!
