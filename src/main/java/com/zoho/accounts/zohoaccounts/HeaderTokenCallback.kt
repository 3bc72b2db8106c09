/*
 * Adapts token callbacks to a HeaderHandler: success forwards the token's required header map,
 * failure forwards the error code, and a null handler receives nothing.
 */
package com.zoho.accounts.zohoaccounts

private class HeaderTokenCallback(private val callback: HeaderHandler?) :
    IAMTokenCallback() {

    override fun onTokenFetchInitiated() {
    }

    override fun onTokenFetchComplete(iamToken: IAMToken) {
        callback?.onHeaderFetchComplete(iamToken.requiredHeaderTokens)
    }

    override fun onTokenFetchFailed(errorCode: IAMErrorCodes) {
        callback?.onHeaderFetchFailed(errorCode)
    }
}
