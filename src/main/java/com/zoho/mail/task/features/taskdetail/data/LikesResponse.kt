/*
 * Holds a list of strings alongside a users map from string to string.
 */
package com.zoho.mail.task.features.taskdetail.data

data class LikesResponse(
    val list: List<String>,
    val users: Map<String, String>
)
