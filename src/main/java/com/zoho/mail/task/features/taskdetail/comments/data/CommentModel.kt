/*
 * Holds a flag, comments keyed by string, and a separate order list.
 */
package com.zoho.mail.task.features.taskdetail.comments.data

data class CommentModel(val st: Boolean, val comments: Map<String, Comment>, val order: List<String>)
