/*
 * Passes a TasksLoader built with the query to repository.safeApiCall and emits that one result to
 * the collector on each invocation.
 */
package app.todolist.remote

import app.api.TaskRepository
import kotlinx.coroutines.flow.FlowCollector

class TasksFlow(private val repository: TaskRepository, private val query: String) : suspend (FlowCollector<Any?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>) {
        val result = repository.safeApiCall(TasksLoader(repository, query))
        collector.emit(result)
    }
}
