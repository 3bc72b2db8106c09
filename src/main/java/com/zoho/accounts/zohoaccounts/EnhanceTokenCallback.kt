package com.zoho.accounts.zohoaccounts

/** Hears the outcome of a scope enhancement: the new token, or a token carrying the error. */
interface EnhanceTokenCallback {
    fun onTokenFetchComplete(iamToken: IAMToken)

    fun onTokenFetchFailed(iamToken: IAMToken)
}
