/*
 * Holds a zuid, refresh reason and last refresh time, defaulting to 0.
 */
package com.zoho.accounts.zohoaccounts

data class TokenRefreshInfo(
    val zuid: String,
    val tokenRefreshReason: String,
    val lastTokenRefreshTime: Long = 0
)
