package app.todolist.remote

import app.api.TaskRepository
import com.zoho.mail.task.features.datasync.repository.ToDoListSource
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Passes query unchanged to getTasks; the cast throws for other source types.
 */
class TasksLoader(private val repository: TaskRepository, private val query: String) : suspend () -> Response<ResponseBody> {
    override suspend fun invoke(): Response<ResponseBody> {
        val source = repository.source as ToDoListSource
        return source.getTasks(query)
    }
}
