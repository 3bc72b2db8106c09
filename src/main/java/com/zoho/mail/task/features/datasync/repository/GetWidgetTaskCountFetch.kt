/*
 * Keeps the repository and URL from construction, so a later argument-free invoke fetches the
 * widget task count.
 */
package com.zoho.mail.task.features.datasync.repository

internal class GetWidgetTaskCountFetch(
    private val repository: DataRepository,
    private val url: String,
) {
    suspend operator fun invoke() = repository.remoteDataSource.getWidgetTasksCount(url)
}
