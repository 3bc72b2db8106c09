/*
 * Same Long code and description fields as Status, but a separate type.
 */
package com.zoho.mail.task.features.raltavan.data

data class StatusGroup(
    val code: Long,
    val description: String
)
