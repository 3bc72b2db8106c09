/*
 * Rows count as the same task when TASKID matches, and they are rebound when TaskDTO's equals
 * reports a difference.
 */
package app.listadapters

import androidx.recyclerview.widget.DiffUtil
import com.zoho.mail.task.features.todolist.data.TodoListMetaDTO.TaskDTO

class TaskDiffCallback2 : DiffUtil.ItemCallback<TaskDTO>() {
    override fun areItemsTheSame(oldItem: TaskDTO, newItem: TaskDTO): Boolean {
        return oldItem.TASKID == newItem.TASKID
    }

    override fun areContentsTheSame(oldItem: TaskDTO, newItem: TaskDTO): Boolean {
        return oldItem == newItem
    }
}
