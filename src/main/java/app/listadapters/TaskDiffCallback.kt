/*
 * Tells DiffUtil how to match task rows across list updates: two rows are the same task when their
 * TASKID values match, and unchanged when the two objects are equal.
 */
package app.listadapters

import androidx.recyclerview.widget.DiffUtil
import com.zoho.mail.task.features.todolist.data.TodoListMetaDTO

object TaskDiffCallback :
    DiffUtil.ItemCallback<TodoListMetaDTO.TaskDTO>() {
    override fun areContentsTheSame(oldItem: TodoListMetaDTO.TaskDTO, newItem: TodoListMetaDTO.TaskDTO): Boolean =
        oldItem == newItem

    override fun areItemsTheSame(oldItem: TodoListMetaDTO.TaskDTO, newItem: TodoListMetaDTO.TaskDTO): Boolean =
        oldItem.TASKID == newItem.TASKID
}
