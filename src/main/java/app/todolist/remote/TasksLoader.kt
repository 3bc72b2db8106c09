package app.todolist.remote

import app.api.TaskRepository
import com.zoho.mail.task.features.datasync.repository.ToDoListSource

/**
 * Passes query unchanged to getTasks; the cast throws for other source types.
 */
class TasksLoader(private val repository: TaskRepository, private val query: String) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        val source = repository.source as ToDoListSource
        return source.getTasks(query)
    }
}
