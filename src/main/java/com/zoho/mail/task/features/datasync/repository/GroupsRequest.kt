/*
 * Holds one URL and, when invoked inside a coroutine, passes it to getGroups on the remote data
 * source.
 */
package com.zoho.mail.task.features.datasync.repository

class GroupsRequest constructor(private val repository: DataRepository, private val url: String) {
    suspend operator fun invoke() = repository.remoteDataSource
        .getGroups(url)
}
