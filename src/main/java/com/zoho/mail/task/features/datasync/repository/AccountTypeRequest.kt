/*
 * Holds one URL and, when invoked inside a coroutine, passes it to the remote data source's
 * getAccountType.
 */
package com.zoho.mail.task.features.datasync.repository

class AccountTypeRequest constructor(private val repository: DataRepository, private val url: String) {
    suspend operator fun invoke() = repository.remoteDataSource
        .getAccountType(url)
}
