/*
 * Carries a new group's name, description and members; only the member list can be reassigned.
 */
package com.zoho.mail.task.features.raltavan.data

data class GroupCreateRequest(
    val name: String,
    val description: String,
    var membersWithEMail:  List<GroupMembers>
)
