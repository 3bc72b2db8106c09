/*
 * Binds each TaskDTO of one section to a SectionTaskViewHolder: title, subtask count, status icon
 * and its custom colour, plus the tap, status and long-press listeners. The adapter reads tasks by
 * position and never changes the list.
 */
package app.listadapters

import android.graphics.Color
import android.support.v4.media.session.a_2
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.annotation.TaskClickListener
import com.zoho.mail.task.R
import com.zoho.mail.task.features.datasync.data.AllCustomStatusDTO
import com.zoho.mail.task.features.todolist.data.TodoListMetaDTO.TaskDTO
import com.zoho.mail.task.features.todolist.view.TaskListScreen
import kotlin.jvm.internal.Ref
import tasklist.TasksBucketModel

// The task rows of one section, nested in SectionAdapter's row: a tap opens the task, the status icon toggles it, a long press opens its menu.
class TaskListAdapter(
    val tasks: List<TaskDTO>,
    val host: FragmentActivity,
    val section: TasksBucketModel,
    val sectionAdapter: SectionAdapter,
    val screen: TaskListScreen,
    val customStatuses: AllCustomStatusDTO?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * When true, only the row at position 0 is marked selected; RecyclerView shows a change only
     * after the adapter is notified.
     */
    var highlightFirst = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        SectionTaskViewHolder(this, LayoutInflater.from(parent.context).inflate(R.layout.todolist_item_view, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = holder as SectionTaskViewHolder
        val task = tasks[position]
        row.title.text = task.TITLE
        row.itemView.isSelected = highlightFirst && position == 0
        val subtasks = task.SUBTASKCOUNT
        if (subtasks == null || subtasks == 0) {
            row.subtaskIcon.visibility = View.GONE
            row.subtaskCount.visibility = View.GONE
        } else {
            row.subtaskIcon.visibility = View.VISIBLE
            row.subtaskCount.visibility = View.VISIBLE
            row.subtaskCount.text = subtasks.toString()
        }
        row.statusIcon.setImageResource(if (task.STATUS == 3) R.drawable.ic_status_close_new else R.drawable.ic_status_open)
        // Looks up the statuses listed under the task's NMSPID as text, then the one whose
        // statusId equals STATUS as text; a missing map, list or match gives an empty string.
        val colour = customStatuses?.customStatus?.get(task.NMSPID.toString())
            ?.firstOrNull { it.statusId == task.STATUS.toString() }?.statusColour.orEmpty()
        if (colour.isNotEmpty()) {
            // A colour without '#' gets one, so "1E88E5" becomes "#1E88E5"; a string that
            // Color.parseColor cannot read throws IllegalArgumentException.
            row.statusIcon.setColorFilter(Color.parseColor(if (colour.startsWith("#")) colour else "#$colour"))
        } else {
            // Cleared when no colour is found, because a recycled row may still carry the last
            // task's tint.
            row.statusIcon.clearColorFilter()
        }
        row.itemView.setOnClickListener {
            screen.openTaskDetail(task.NMSPID.toString(), task.TASKID.toString(), section.bucketKey)
        }
        // The status and long-press listeners share one reference, so both see the same task
        // object.
        val taskRef = Ref.ObjectRef<TaskDTO>()
        taskRef.element = task
        row.statusIcon.setOnClickListener(TaskClickListener(position, 3, taskRef, this))
        row.itemView.setOnLongClickListener(SectionTaskLongClickListener(taskRef, this, row, position))
    }

    override fun getItemCount(): Int = tasks.size

    fun trackStatusFilter(status: String) {
        a_2.a("Filter-Filters", hashMapOf<String, String?>("From_View" to "expandable_list", "Status_Changed" to status))
    }
}
