/*
 * Sorts a failed device-verification API response into an error for the status callback. The one
 * exception is a rejected password token on a first attempt without seamless scope enhancement:
 * that case reauthenticates the user and lets DeviceVerificationTokenCallback rerun the status
 * check as a retry.
 */
package com.zoho.accounts.zohoaccounts

import android.content.Context

import com.zoho.accounts.zohoaccounts.listener.DeviceVerificationStatusCallback

import org.json.JSONObject

/**
 * Processes the API response when attempting device verification.
 * If verification fails due to scope/password token issues, reauthenticates the user and retries once.
 */
suspend fun AccountsHandler.handleDeviceVerificationResponse(
    apiResponse: JSONObject,
    callback: DeviceVerificationStatusCallback,
    isRetry: Boolean,
    context: Context,
    user: UserData,
    authToken: IAMToken,
    fcmToken: String?
) {
    // Either an RA102 code or an invalid_password_token error selects the reauthentication branch.
    if ("RA102" == apiResponse.optString("code") || "invalid_password_token" == apiResponse.optString("error")) {
        if (IAMConfig.getInstance().shouldSeamlessEnhanceScope()) {
            callback.onError(IAMErrorCodes.seamless_enhance_failed)
        } else if (isRetry) {
            // setDescription changes the single enum constant, so this text stays on
            // device_verification_failed until a later call, such as the one below, overwrites it.
            IAMErrorCodes.device_verification_failed
                .setDescription("Stopped process to prevent infinite looping")
            callback.onError(IAMErrorCodes.device_verification_failed)
        } else {
            val iamOauth2SDK = IAMOAuth2SDK.getInstance(context)
            iamOauth2SDK.reAuthenticate(
                user,
                null,
                DeviceVerificationTokenCallback(this, user, authToken, context, fcmToken, callback)
            )
        }
    } else if (IAMErrorCodes.INVALID_OAUTHTOKEN.name == apiResponse.optString("cause")) {
        callback.onError(IAMErrorCodes.INVALID_OAUTHTOKEN)
    } else {
        // The description prefers cause, then error, then the whole JSON text; for example
        // {"error":"x"} gives x.
        val errorCode = IAMErrorCodes.device_verification_failed
        errorCode.setDescription(
            if (apiResponse.has("cause")) {
                apiResponse.getString("cause")
            } else {
                if (apiResponse.has("error")) apiResponse.getString("error") else apiResponse.toString()
            })
        callback.onError(errorCode)
    }
}
