/*
 * Immutable pair of an alias and a data string.
 */
package com.zoho.accounts.zohoaccounts

internal data class EncryptionSecret(val alias : String , val data : String)
