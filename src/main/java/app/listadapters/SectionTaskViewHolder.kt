/*
 * Looks up a task row's title, status icon and subtask views once, for TaskListAdapter to fill on
 * each bind.
 */
package app.listadapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zoho.mail.task.R

// One task row of a section's nested list (layout todolist_item_view).
class SectionTaskViewHolder(val adapter: TaskListAdapter, view: View) : RecyclerView.ViewHolder(view) {
    val title: TextView = view.findViewById<TextView>(R.id.task_title)!!
    val statusIcon: ImageView = view.findViewById<ImageView>(R.id.status)!!
    /**
     * Both subtask views are hidden together when the task's subtask count is null or zero.
     */
    val subtaskIcon: ImageView = view.findViewById<ImageView>(R.id.iv_subtask)!!
    val subtaskCount: TextView = view.findViewById<TextView>(R.id.tv_subtask_count)!!
}
