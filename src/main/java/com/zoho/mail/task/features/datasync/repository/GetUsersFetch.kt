/*
 * Keeps the repository and URL from construction, so a later argument-free invoke fetches users
 * remotely.
 */
package com.zoho.mail.task.features.datasync.repository

internal class GetUsersFetch(
    private val repository: DataRepository,
    private val url: String,
) {
    suspend operator fun invoke() = repository.remoteDataSource.getUsers(url)
}
