/*
 * Immutable pair of a Long status code and its text description.
 */
package com.zoho.mail.task.features.raltavan.data

data class Status(
    val code: Long,
    val description: String
)
