/*
 * Wraps a result of any type with a Status; data may be null.
 */
package com.zoho.mail.task.features.datasync.data

data class ApiResponse<T>(
    val status: Status,
    val data: T?
)
