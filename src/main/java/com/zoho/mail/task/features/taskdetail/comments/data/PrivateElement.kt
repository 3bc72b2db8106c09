/*
 * An immutable record of string fields; only conversationId may be omitted, defaulting to empty.
 */
package com.zoho.mail.task.features.taskdetail.comments.data

data class PrivateElement(
    val by: String,
    val name: String,
    val id: String,
    val time: String,
    val text: String,
    val via: String,
    val on: String,
    val conversationId:String=""
)
