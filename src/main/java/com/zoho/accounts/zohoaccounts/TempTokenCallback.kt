/*
 * Token callback whose handlers all do nothing, so any fetch result given to it is discarded.
 */
package com.zoho.accounts.zohoaccounts

internal class TempTokenCallback : IAMTokenCallback() {
    override fun onTokenFetchComplete(iamToken: IAMToken?) {
    }

    override fun onTokenFetchInitiated() {
    }

    override fun onTokenFetchFailed(iamErrorCodes: IAMErrorCodes?) {
    }
}
