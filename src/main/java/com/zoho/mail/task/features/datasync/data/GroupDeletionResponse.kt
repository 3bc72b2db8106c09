/*
 * Pairs a Status with a Data payload in one response object.
 */
package com.zoho.mail.task.features.datasync.data

data class GroupDeletionResponse(
    val status: Status,
    val data: Data
)
