/*
 * Fetches a tag through a delegate reached by two casts and emits the safeApiCall result as is,
 * with no mapping, so collectors receive an untyped value.
 */
package app.groups

import app.notification.data.NotificationRepository
import kotlinx.coroutines.flow.FlowCollector
import tasks.TaskItemClickHandler

class FetchTagFlow(private val repository: NotificationRepository,
                   private val tag: String) {

    suspend fun collect(collector: FlowCollector<Any?>) {
        val apiResult = repository.safeApiCall { ((repository.api as TaskItemClickHandler).delegate as TagSource).fetchTag(tag) }


        collector.emit(apiResult)
    }

}
