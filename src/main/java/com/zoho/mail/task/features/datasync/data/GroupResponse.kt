/*
 * Pairs a string-keyed map of Group entries with an ordered list of strings.
 */
package com.zoho.mail.task.features.datasync.data

data class GroupResponse(
    val list : Map<String, Group>,
    val order : List<String>,
)
