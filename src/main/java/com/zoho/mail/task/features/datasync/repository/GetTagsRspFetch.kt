/*
 * Keeps the repository and URL from construction, so a later argument-free invoke fetches tags
 * remotely.
 */
package com.zoho.mail.task.features.datasync.repository

internal class GetTagsRspFetch(
    private val repository: DataRepository,
    private val url: String,
) {
    suspend operator fun invoke() = repository.remoteDataSource.getTags(url)
}
