/*
 * Holds one URL and, when invoked inside a coroutine, passes it to getCustomFields, the same
 * remote call that CustomFieldsRequest makes.
 */
package com.zoho.mail.task.features.datasync.repository

class CustomFieldsResponseRequest constructor(private val repository: DataRepository, private val url: String) {
    suspend operator fun invoke() = repository.remoteDataSource
        .getCustomFields(url)
}
