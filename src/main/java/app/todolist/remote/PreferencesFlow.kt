/*
 * Passes a PreferencesLoader, using the query as its key, to repository.safeApiCall and emits that
 * one result to the collector.
 */
package app.todolist.remote

import app.api.TaskRepository
import kotlinx.coroutines.flow.FlowCollector

class PreferencesFlow(private val repository: TaskRepository, private val query: String) : suspend (FlowCollector<Any?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>) {
        val result = repository.safeApiCall(PreferencesLoader(repository, query))
        collector.emit(result)
    }
}
