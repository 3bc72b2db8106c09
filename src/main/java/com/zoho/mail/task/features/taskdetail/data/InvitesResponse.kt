/*
 * Pairs an AccessLevel with two string-to-string maps and a list of Shgroup entries.
 */
package com.zoho.mail.task.features.taskdetail.data

data class InvitesResponse(
    val accessLevel: AccessLevel,
    val list: Map<String, String>,
    val users: Map<String, String>,
    val shgroup: List<Shgroup>
)
