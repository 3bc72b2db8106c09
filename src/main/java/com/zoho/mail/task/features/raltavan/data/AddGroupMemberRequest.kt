/*
 * Request body whose mutable membersWithEMail list holds the GroupMembers to add.
 */
package com.zoho.mail.task.features.raltavan.data

data class AddGroupMemberRequest(
    var membersWithEMail:List<GroupMembers>
)
