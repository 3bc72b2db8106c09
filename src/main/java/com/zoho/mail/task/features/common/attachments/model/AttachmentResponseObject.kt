/*
 * Pairs a nullable Attachment list with a response string that stays empty unless given.
 */
package com.zoho.mail.task.features.common.attachments.model

import com.zoho.mail.task.features.taskdetail.comments.data.Attachment

data class AttachmentResponseObject(
    val attachments: List<Attachment>?,
    val response: String = ""
)
