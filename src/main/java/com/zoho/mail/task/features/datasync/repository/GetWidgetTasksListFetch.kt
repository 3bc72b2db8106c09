/*
 * Keeps the repository and URL from construction, so a later argument-free invoke fetches widget
 * tasks.
 */
package com.zoho.mail.task.features.datasync.repository

internal class GetWidgetTasksListFetch(private val repository: DataRepository, private val url: String) {
    suspend operator fun invoke() = repository.remoteDataSource.getWidgetTasks(url)
}
