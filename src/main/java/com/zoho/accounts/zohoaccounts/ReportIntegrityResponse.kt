/*
 * Maps an integrity check network response to the status callback. A success status verifies the
 * device, any other outcome reports device_verification_failed with the response's error text, and
 * a missing response reports a network error.
 */
package com.zoho.accounts.zohoaccounts

import com.zoho.accounts.zohoaccounts.listener.DeviceVerificationStatusCallback
import com.zoho.accounts.zohoaccounts.networking.IAMNetworkResponse

/** Reports the integrity API response to the callback. */
suspend fun reportIntegrityResponse(
    iamNetworkResponse: IAMNetworkResponse?,
    callback: DeviceVerificationStatusCallback
) {
    if (iamNetworkResponse != null) {
        // A null response body also lands in the failure branch.
        if ("success" == iamNetworkResponse.response?.optString("status")) {
            callback.deviceVerified()
        } else {
            val errorCode = IAMErrorCodes.device_verification_failed
            errorCode.setDescription(iamNetworkResponse.response?.optString("error"))
            callback.onError(errorCode)
        }
    } else {
        callback.onError(IAMErrorCodes.iam_network_response_error)
    }
}
