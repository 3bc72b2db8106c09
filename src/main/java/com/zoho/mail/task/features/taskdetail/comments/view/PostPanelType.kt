package com.zoho.mail.task.features.taskdetail.comments.view

// The comment panel a sent reply belongs to, and the argument keys the reply travels under.
enum class PostPanelType { COMMENT, PRIVATECOMMENT, POSTCOMMENT }

const val POST_COMMENT_ID = "post_comment_id"
const val POST_TYPE = "post_type"
