package com.zoho.accounts.zohoaccounts.networking

/** Receives the body of a queued request. */
fun interface SuccessListener {
    fun onSuccess(response: ByteArray)
}
