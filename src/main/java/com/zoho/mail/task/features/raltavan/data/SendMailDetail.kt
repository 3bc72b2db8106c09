/*
 * Immutable record of one sending setup: display name, from address, server, port, user name,
 * connection type, mode, signature ID and validation flags and state.
 */
package com.zoho.mail.task.features.raltavan.data

data class SendMailDetail(
    val sendMailID: String,
    val displayName: String,
    val serverName: String,
    val signatureID: String,
    val serverPort: Long,
    val userName: String,
    val connectionType: String,
    val mode: String,
    val validated: Boolean,
    val fromAddress: String,
    val smtpConnection: Long,
    val validationRequired: Boolean,
    val validationState: Long,
    val status: Boolean
)
