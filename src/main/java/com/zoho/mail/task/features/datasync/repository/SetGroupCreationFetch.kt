/*
 * Keeps the URL and group creation request from construction, so each argument-free invoke sends
 * that same request object again.
 */
package com.zoho.mail.task.features.datasync.repository

import com.zoho.mail.task.features.raltavan.data.GroupCreateRequest

internal class SetGroupCreationFetch(
    private val repository: DataRepository,
    private val url: String,
    private val request: GroupCreateRequest,
) {
    suspend operator fun invoke() = repository.remoteDataSource.setGroupCreation(url, request)
}
