/*
 * Predicate that matches a tag entry whose nested task id equals the given id.
 */
package app.todolist.remote

import com.zoho.mail.task.features.todolist.data.TodoListTagMetaDTO.TaskTagDTO

class TaskIdMatcher(private val taskId: String) : Function1<TaskTagDTO, Boolean> {
    override fun invoke(dto: TaskTagDTO): Boolean = dto.tasks.id == taskId
}
