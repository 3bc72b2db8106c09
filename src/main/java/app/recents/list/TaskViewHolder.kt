/*
 * Holds the views of one task row, looked up once when the holder is created, plus the owning
 * adapter. The `!!` makes creation fail immediately if the inflated layout lacks any of these ids.
 */
package app.recents.list

import com.zoho.mail.task.R
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class TaskViewHolder(val adapter: TaskListAdapter, view: View): RecyclerView.ViewHolder(view) {
    val title: TextView = view.findViewById<TextView>(R.id.task_title)!!
    val icon_status: ImageView = view.findViewById<ImageView>(R.id.status)!!
    val icon_subtasks: ImageView = view.findViewById<ImageView>(R.id.iv_subtask)!!
    val count_subtasks: TextView = view.findViewById<TextView>(R.id.tv_subtask_count)!!
}
