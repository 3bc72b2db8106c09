package app.todolist.remote

import app.api.TaskRepository
import com.zoho.mail.task.features.datasync.repository.ToDoListSource

class PreferencesLoader(private val repository: TaskRepository, private val key: String) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        val source = repository.source as ToDoListSource
        return source.getPreferences(key)
    }
}
