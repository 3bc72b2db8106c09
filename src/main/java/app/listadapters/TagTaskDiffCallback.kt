/*
 * Matches tag-task rows by their task id and treats a row as changed when equals finds any
 * difference, so only those rows rebind.
 */
package app.listadapters

import androidx.recyclerview.widget.DiffUtil
import com.zoho.mail.task.features.todolist.data.TodoListTagMetaDTO.TaskTagDTO

object TagTaskDiffCallback : DiffUtil.ItemCallback<TaskTagDTO>() {
    override fun areContentsTheSame(oldItem: TaskTagDTO, newItem: TaskTagDTO): Boolean {
        return oldItem.equals(newItem)
    }

    override fun areItemsTheSame(oldItem: TaskTagDTO, newItem: TaskTagDTO): Boolean {
        return oldItem.tasks.id == newItem.tasks.id
    }
}
