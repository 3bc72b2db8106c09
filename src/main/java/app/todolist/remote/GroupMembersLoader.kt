package app.todolist.remote

import app.api.TaskRepository
import com.zoho.mail.task.features.datasync.repository.ToDoListSource
import okhttp3.ResponseBody
import retrofit2.Response

class GroupMembersLoader(private val repository: TaskRepository, private val groupId: String) : suspend () -> Response<ResponseBody> {
    override suspend fun invoke(): Response<ResponseBody> {
        val source = repository.source as ToDoListSource
        return source.getGroupMembers(groupId)
    }
}
