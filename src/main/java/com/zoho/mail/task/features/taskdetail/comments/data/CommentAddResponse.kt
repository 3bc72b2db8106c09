/*
 * Groups the st flag, a Comment and the cid string together.
 */
package com.zoho.mail.task.features.taskdetail.comments.data

data class CommentAddResponse(
    val st: Boolean,
    val comment: Comment,
    val cid: String
)
