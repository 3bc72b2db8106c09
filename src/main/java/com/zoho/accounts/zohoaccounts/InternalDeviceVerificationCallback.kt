/*
 * Wraps a device verification callback: success is passed straight through, while an error starts
 * a second check through FCM instead of being reported.
 */
package com.zoho.accounts.zohoaccounts

import com.zoho.accounts.zohoaccounts.listener.DeviceVerificationStatusCallback
import com.zoho.accounts.zohoaccounts.pojo.SilentVerificationConfigs

internal class InternalDeviceVerificationCallback(
    private val deviceVerificationStatusCallback: DeviceVerificationStatusCallback,
    private val sdk: IAMOAuth2SDKImpl,
    private val userData: UserData,
    private val silentVerificationConfigs: SilentVerificationConfigs,
    private val shouldVerifyOnlyIfSeamless: Boolean,
) : DeviceVerificationStatusCallback {

    override fun deviceVerified() {
        deviceVerificationStatusCallback.deviceVerified()
    }

    /**
     * The error code is dropped; the FCM check uses the token from the silent verification configs
     * and reports its outcome to the wrapped callback.
     */
    override fun onError(error: IAMErrorCodes) {
        sdk.checkDeviceVerificationStatusUsingFcm(
            userData, silentVerificationConfigs.fcmToken,
            deviceVerificationStatusCallback, shouldVerifyOnlyIfSeamless
        )
    }

}
