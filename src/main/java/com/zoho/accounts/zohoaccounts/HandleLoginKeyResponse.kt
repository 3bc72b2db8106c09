/*
 * Turns a remote login key response into a callback result: a reply with status "success" yields a
 * token built from login_token, and anything else becomes a failure.
 */
package com.zoho.accounts.zohoaccounts

import com.zoho.accounts.zohoaccounts.networking.IAMNetworkResponse

private fun handleLoginKeyResponse(response: IAMNetworkResponse, callback: IAMTokenCallback) {
    if (response.isSuccess) {
        val errorCode = IAMErrorCodes.remote_token_error
        response.response.let {
            // A successful transport whose status isn't "success" is reported as
            // remote_token_error.
            if (it.optString("status") == "success") {
                callback.onTokenFetchComplete(IAMToken(it.optString("login_token"), -1))
            } else {
                callback.onTokenFetchFailed(errorCode)
            }
        }
    } else {
        val errorCode = response.iamErrorCodes
        // Attaches the transport exception before reporting the network error code.
        errorCode.setTrace(response.exception)
        callback.onTokenFetchFailed(errorCode)
    }
}
