/*
 * Models a response pairing an id-carrying data object with a status string.
 */
package com.zoho.mail.task.features.login.data

data class PnsResponse(
    val data: ResponseData,
    val status: String
)
