package com.zoho.accounts.zohoaccounts

/**
 * Forwards token results to the wrapped callback; a null callback drops initiation, completion and failure.
 */
class AddNewAccountTokenCallback(private val callback: IAMTokenCallback?) : IAMTokenCallback() {

    override fun onTokenFetchComplete(token:IAMToken) {
        callback?.onTokenFetchComplete(token)
    }

    override fun onTokenFetchFailed(errorCode: IAMErrorCodes) {
        callback?.onTokenFetchFailed(errorCode)
    }

    override fun onTokenFetchInitiated() {
        callback?.onTokenFetchInitiated()
    }
}
