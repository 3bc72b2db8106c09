/*
 * Holds one group's full record: visibility and state flags, unread and member counts, its
 * creator, and two lists, with moderators typed as Member like members.
 */
package com.zoho.mail.task.features.raltavan.data

data class DataGroup(
    val organizationGroup: Boolean,
    val hidden: Boolean,
    val unreadPosts: Long,
    val description: String,
    val photo: String,
    val favourite: Boolean,
    val totalMembers: Long,
    val createdAt: String,
    val archived: Boolean,
    val streamsEnabled: Boolean,
    val createdBy: CreatedBy,
    val members: List<Member>,
    val name: String,
    val id: String,
    val moderators: List<Member>
)
