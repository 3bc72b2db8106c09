package app.todolist.remote

import app.api.TaskRepository
import com.zoho.mail.task.features.datasync.repository.ToDoListSource

class SectionDeleteContinuation(
    private val repository: TaskRepository,
    private val sectionId: String
) {
     suspend fun invoke() = (repository.source as ToDoListSource).deleteSection(sectionId)
}
