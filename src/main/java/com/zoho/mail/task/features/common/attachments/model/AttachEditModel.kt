/*
 * Holds an attachment's size with the string fields fP, n and sN.
 */
package com.zoho.mail.task.features.common.attachments.model

data class AttachEditModel(
    val size: String,
    val fP: String,
    val n: String,
    val sN: String
)
