/*
 * Posts a JWT request on the IO dispatcher, then passes the network response to handleJwtResponse
 * on the main thread, so the callback always runs on Main.
 */
package com.zoho.accounts.zohoaccounts

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun fetchJwtAndNotify(
    sdk: IAMOAuth2SDKImpl,
    zohoUser: UserData,
    params: HashMap<String, String>,
    headers: HashMap<String, String>,
    callback: IAMTokenCallback
) {
    // Keeps the network post off the main thread.
    val response = withContext(Dispatchers.IO) {
        postJwtTokenRequest(sdk, zohoUser, params, headers)
    }
    withContext(Dispatchers.Main) {
        handleJwtResponse(
            response,
            callback
        )
    }
}
