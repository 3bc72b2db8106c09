package com.zoho.mail.task.features.taskdetail.comments.data

/**
 * Start and end offsets are held as strings, not numbers.
 */
data class AtMentionModel(val offsetStart : String,val offsetEnd : String,val offsetText : String)
