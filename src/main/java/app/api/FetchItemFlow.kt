package app.api

import app.dispatch.MultiTypeHandler
import kotlinx.coroutines.flow.FlowCollector

class FetchItemFlow(
    private val client: TaskRepository,
    private val path: String
) {
    suspend operator fun invoke(collector: FlowCollector<Any?>) {
        // The cast fails unless handler is a MultiTypeHandler holding an ApiService.
        val response = client.safeApiCall {
            ((client.handler as MultiTypeHandler<*>).value as ApiService).fetch(path)
        }
        // The call result is emitted exactly once per invocation.
        collector.emit(response)
    }
}
