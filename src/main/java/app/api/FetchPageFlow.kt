/*
 * Fetches a page for path through the repository's safeApiCall and emits that one result to the
 * collector.
 */
package app.api

import kotlinx.coroutines.flow.FlowCollector

class FetchPageFlow(
    private val client: TaskRepository,
    private val path: String
) {
    suspend operator fun invoke(collector: FlowCollector<Any?>) {
        val response = client.safeApiCall {
            ((client.source as Lazy<*>).value as ApiService).fetchPage(path)
        }
        collector.emit(response)
    }
}
