/*
 * Acts as a predicate on task DTOs that is true only when TASKID equals the stored id under
 * Kotlin's structural ==.
 */
package app.todolist.remote

import com.zoho.mail.task.features.todolist.data.TodoListMetaDTO

class TaskDtoIdMatcher(private val taskId: String) : Function1<TodoListMetaDTO.TaskDTO, Boolean> {
    override fun invoke(dto: TodoListMetaDTO.TaskDTO): Boolean {
        return dto.TASKID == taskId
    }
}
