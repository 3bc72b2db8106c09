package app.todolist.remote

import app.api.TaskRepository
import com.zoho.mail.task.features.datasync.repository.ToDoListSource

class GroupMembersLoader(private val repository: TaskRepository, private val groupId: String) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        val source = repository.source as ToDoListSource
        return source.getGroupMembers(groupId)
    }
}
