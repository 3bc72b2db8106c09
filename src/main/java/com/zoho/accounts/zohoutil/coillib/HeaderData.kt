/*
 * Holds one header as an immutable key and value pair.
 */
package com.zoho.accounts.zohoutil.coillib

data class HeaderData (
    val headerKey : String,
    val headerValue : String
)
