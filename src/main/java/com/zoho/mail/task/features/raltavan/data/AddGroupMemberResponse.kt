/*
 * Response to adding members, pairing a status_addMember status with Data.
 */
package com.zoho.mail.task.features.raltavan.data

data class AddGroupMemberResponse(
    val status: status_addMember,
    val data: Data
)
