/*
 * Holds one group member's email, name, id and orgID, all non-null strings.
 */
package com.zoho.mail.task.features.raltavan.data

data class Member(
    val emailAddress: String,
    val name: String,
    val id: String,
    val orgID: String
)
