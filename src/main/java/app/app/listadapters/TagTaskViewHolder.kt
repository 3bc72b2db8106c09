package app.listadapters

import com.zoho.mail.task.R
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps the adapter with the row's views so listeners built from the holder can reach it.
 */
class TagTaskViewHolder(val adapter: TagTasksAdapter, itemView: View) :
    RecyclerView.ViewHolder(itemView) {
    val titleView = itemView.findViewById<TextView>(R.id.task_title)
    val statusIcon = itemView.findViewById<ImageView>(R.id.task_status_icon)
    val orgSwitch = itemView.findViewById<ImageView>(R.id.org_switch)
    val orgSwitchName = itemView.findViewById<TextView>(R.id.org_name)
}
