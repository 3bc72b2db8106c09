/*
 * Hands SectionDeleteContinuation's invoke, built from the repository and query, to
 * repository.safeApiCall and emits that single result to the collector.
 */
package app.todolist.remote

import app.api.TaskRepository
import kotlinx.coroutines.flow.FlowCollector

class SafeApiFlow(private val repository: TaskRepository, private val query: String) : suspend (FlowCollector<Any?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>) {
        val result = repository.safeApiCall(SectionDeleteContinuation(repository, query)::invoke)
        collector.emit(result)
    }
}
