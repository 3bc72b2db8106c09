/*
 * On the IO dispatcher, passes a non-null network response to sendHandshakeId with the callback; a
 * null response reports iam_network_response_error to the callback instead.
 */
package com.zoho.accounts.zohoaccounts

import com.zoho.accounts.zohoaccounts.networking.IAMNetworkResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun IAMOAuth2SDKImpl.dispatchHandShakeResponse(networkResponse: IAMNetworkResponse?, callback: HandShakeHandler?) = withContext(Dispatchers.IO) {
    networkResponse?.let {
        sendHandshakeId(networkResponse, callback)
    } ?: callback?.onFailure(IAMErrorCodes.iam_network_response_error)
}
