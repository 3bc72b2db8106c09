/*
 * Holds one URL and, when invoked inside a coroutine, passes it to the remote data source's
 * setGroupDeletion.
 */
package com.zoho.mail.task.features.datasync.repository

class DeleteGroupRequest constructor(private val repository: DataRepository, private val url: String) {
    suspend operator fun invoke() = repository.remoteDataSource
        .setGroupDeletion(url)
}
