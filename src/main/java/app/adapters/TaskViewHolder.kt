package app.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zoho.mail.task.R

/** One search result row (layout recyclerview_task_item): title, status icon, subtask icon and subtask count. */
class TaskViewHolder(val adapter: SearchResultAdapter, view: View) : RecyclerView.ViewHolder(view) {
    val titleView: TextView = view.requireViewById<TextView>(R.id.task_title)
    val iconView: ImageView = view.requireViewById<ImageView>(R.id.status)
    val actionIcon: ImageView = view.requireViewById<ImageView>(R.id.iv_subtask)
    val subtitleView: TextView = view.requireViewById<TextView>(R.id.tv_subtask_count)
}
