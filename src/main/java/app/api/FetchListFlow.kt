package app.api

import kotlinx.coroutines.flow.FlowCollector

class FetchListFlow(
    private val client: TaskRepository,
    private val path: String
) {
    suspend operator fun invoke(collector: FlowCollector<Any?>) {
        // The cast fails unless source is a Lazy holding an ApiService.
        val response = client.safeApiCall {
            ((client.source as Lazy<*>).value as ApiService).fetch(path)
        }
        // The call result is emitted exactly once per invocation.
        collector.emit(response)
    }
}
