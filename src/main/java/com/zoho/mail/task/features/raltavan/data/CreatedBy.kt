/*
 * Identifies a creator by its name and id, both required strings.
 */
package com.zoho.mail.task.features.raltavan.data

data class CreatedBy(
    val name: String,
    val id: String
)
