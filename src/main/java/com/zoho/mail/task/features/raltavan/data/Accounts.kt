/*
 * An accounts response: a Status plus its list of AccountsData entries.
 */
package com.zoho.mail.task.features.raltavan.data

data class Accounts(
    val status: Status,
    val data: List<AccountsData>
)
