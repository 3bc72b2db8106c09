/*
 * A mutable holder for comment text, ids, path and mentions, every field defaulting to empty.
 */
package com.zoho.mail.task.features.taskdetail.comments.data

/**
 * Because every property has a default, a no-argument constructor exists and fields can be set
 * afterwards.
 */
data class CommentRestoreModel(
    var text:String = "",
    var groupId:String = "",
    var entityId:String = "",
    var restoreKey:String = "",
    var parentCommentId:String = "",
    var pathValue:String = "",
    var atMentions: ArrayList<AtMentionModel> = arrayListOf(),
)
