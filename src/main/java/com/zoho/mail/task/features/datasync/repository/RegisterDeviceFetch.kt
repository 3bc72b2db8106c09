/*
 * Keeps the repository and URL from construction, so a later argument-free invoke registers the
 * device remotely.
 */
package com.zoho.mail.task.features.datasync.repository

internal class RegisterDeviceFetch(
    private val repository: DataRepository,
    private val url: String,
) {
    suspend operator fun invoke() = repository.remoteDataSource.registerDevice(url)
}
