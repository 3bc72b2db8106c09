/*
 * Holds an attachment's size with the string fields fP and sN.
 */
package com.zoho.mail.task.features.common.attachments.model

data class AttachmentModel(
    val size: String,
    val fP: String,
    val sN: String,
)
