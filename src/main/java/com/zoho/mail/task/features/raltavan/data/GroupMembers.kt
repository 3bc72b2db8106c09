/*
 * Pairs a numeric zuid with an email address string; GroupCreateRequest lists these.
 */
package com.zoho.mail.task.features.raltavan.data

data class GroupMembers(
    val zuid: Long,
    val emailAddress: String
)
