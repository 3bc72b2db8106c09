/*
 * Adapts an EnhanceTokenCallback to the IAMTokenCallback interface, passing tokens straight
 * through and wrapping failures in an IAMToken that carries the error code.
 */
package com.zoho.accounts.zohoaccounts

internal class EnhanceTokenCallbackAdapter(
    private val callback: EnhanceTokenCallback
) : IAMTokenCallback() {
    override fun onTokenFetchInitiated() {}

    override fun onTokenFetchComplete(iamToken: IAMToken) {
        callback.onTokenFetchComplete(iamToken)
    }

    override fun onTokenFetchFailed(errorCode: IAMErrorCodes) {
        callback.onTokenFetchFailed(IAMToken("", errorCode))
    }
}
