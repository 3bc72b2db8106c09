package com.zoho.accounts.zohoaccounts

import com.zoho.accounts.zohoaccounts.listener.DeviceVerificationStatusCallback
import com.zoho.accounts.zohoaccounts.networking.IAMNetworkResponse

/**
 * Normalizes and reports an error result back to the caller.
 * Pass through any known IAMErrorCodes carried in [IAMNetworkResponse]; otherwise default to device_verification_failed.
 */
suspend fun reportDeviceVerificationError(
    callback: DeviceVerificationStatusCallback,
    iamNetworkResponse: IAMNetworkResponse?
) {
    // A null response, or one without an error code, reports device_verification_failed.
    val errorCode = iamNetworkResponse?.iamErrorCodes ?: IAMErrorCodes.device_verification_failed
    callback.onError(errorCode)
}
