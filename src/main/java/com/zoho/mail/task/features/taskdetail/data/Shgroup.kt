/*
 * Holds one entry's name and Long id, plus a flag telling whether it is a group.
 */
package com.zoho.mail.task.features.taskdetail.data

data class Shgroup(
    val name: String,
    val id: Long,
    val isGroup: Boolean
)
