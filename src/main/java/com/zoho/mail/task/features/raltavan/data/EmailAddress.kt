/*
 * Describes one mail address with its alias, primary and confirmation flags.
 */
package com.zoho.mail.task.features.raltavan.data

data class EmailAddress(
    val isAlias: Boolean,
    val isPrimary: Boolean,
    val mailID: String,
    val isConfirmed: Boolean
)
