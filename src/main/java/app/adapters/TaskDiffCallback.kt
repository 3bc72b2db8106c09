package app.adapters

import androidx.recyclerview.widget.DiffUtil
import com.zoho.mail.task.features.todolist.data.ToDoListSearchMetaDTO

/** Search result rows are the same task when their TASKID matches; any field change redraws the row. */
object TaskDiffCallback : DiffUtil.ItemCallback<ToDoListSearchMetaDTO.TaskDTO>() {
    override fun areItemsTheSame(oldItem: ToDoListSearchMetaDTO.TaskDTO, newItem: ToDoListSearchMetaDTO.TaskDTO): Boolean =
        oldItem.tASKID == newItem.tASKID

    override fun areContentsTheSame(oldItem: ToDoListSearchMetaDTO.TaskDTO, newItem: ToDoListSearchMetaDTO.TaskDTO): Boolean =
        oldItem == newItem
}
