/*
 * Holds one access level identifier as an immutable string.
 */
package com.zoho.mail.task.features.taskdetail.data

data class AccessLevel(
    val id: String
)
