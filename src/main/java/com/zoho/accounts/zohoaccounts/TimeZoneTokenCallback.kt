/*
 * Wraps an app token callback so that a fetched token is used to update the user's time zone
 * instead of being passed on directly, while a failed fetch is handled as an invalid token.
 */
package com.zoho.accounts.zohoaccounts

import android.content.Context

internal class TimeZoneTokenCallback(
    private val callback: IAMTokenCallback,
    private val impl: IAMOAuth2SDKImpl,
    private val context: Context,
    private val currentUserData: UserData,
    private val timezone: String
) : IAMTokenCallback() {

    override fun onTokenFetchInitiated() {
        callback.onTokenFetchInitiated()
    }

    override fun onTokenFetchComplete(iamToken: IAMToken) {
        impl.updateTimeZone(context, currentUserData, timezone, iamToken, callback)
    }

    override fun onTokenFetchFailed(errorCode: IAMErrorCodes) {
        val iamToken = IAMToken(errorCode)
        // Invalid-token handling runs before the app hears about the failure.
        impl.handleInvalidToken(currentUserData, iamToken, callback)
        callback.onTokenFetchFailed(errorCode)
    }

}
