/*
 * After a token fetch succeeds, requests a JWT using that token's required headers and relays the
 * JWT result or any fetch error to the wrapped callback.
 */
package com.zoho.accounts.zohoaccounts

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

private class JwtTokenCallback(
    private val zohoUser: UserData,
    private val sdk: IAMOAuth2SDKImpl,
    private val params: HashMap<String, String>,
    private val callback: IAMTokenCallback
) : IAMTokenCallback() {

    override fun onTokenFetchComplete(iamToken: IAMToken) {
        val headers = iamToken.requiredHeaderTokens
        // SSO accounts also send the configured client id as X-Client-Id.
        if (zohoUser.isSSOAccount()) {
            headers.put("X-Client-Id", IAMConfig.getInstance().cid)
        }
        // The request runs in GlobalScope, so this callback returns before the JWT arrives.
        GlobalScope.launch {
            fetchJwtAndNotify(sdk, zohoUser, params, headers, callback)
        }
    }

    override fun onTokenFetchInitiated() {
    }

    /**
     * Any failure reaches the callback with its original error code.
     */
    override fun onTokenFetchFailed(errorCode: IAMErrorCodes) {
        callback.onTokenFetchFailed(errorCode)
    }

}
