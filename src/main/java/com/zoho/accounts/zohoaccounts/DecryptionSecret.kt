/*
 * Immutable holder for an alias, a data string and an IV.
 */
package com.zoho.accounts.zohoaccounts

internal data class DecryptionSecret(val alias : String,
                                     val data : String,
                                     val iv: String
)
