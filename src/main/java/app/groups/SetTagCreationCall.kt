/*
 * Creates a tag on the remote data source when invoked, calling it directly without safeApiCall,
 * so exceptions reach the caller.
 */
package app.groups

import app.notification.data.NotificationRepository
import com.zoho.mail.task.features.datasync.repository.RemoteDataSource

class SetTagCreationCall(private val repository: NotificationRepository, private val tag: String) {

    suspend operator fun invoke() = (repository.storage as RemoteDataSource).setTagCreation(tag)
}
