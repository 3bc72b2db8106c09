/*
 * Holds the views of one task card, looked up once when the holder is created so each bind only
 * writes to them. Each lookup throws if list_view_item lacks the id, and assigneeIcon also throws
 * if that view is not an ImageView.
 */
package app.listadapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.textview.MaterialTextView
import com.zoho.mail.task.R

/**
 * adapter is kept so bind-time click handlers can reach the adapter's listScreen and presenter.
 */
class KanbanTaskViewHolder(val adapter : TaskAdapter, view: View) : RecyclerView.ViewHolder(view) {
    val titleView = view.findViewById<TextView>(R.id.list_item_title)!!
    val dueDateView = view.findViewById<TextView>(R.id.list_duedate)!!
    val priorityView = view.findViewById<ImageView>(R.id.list_priority_image)!!
    val statusView = view.findViewById<TextView>(R.id.node_view_status_icon)!!
    val groupIcon = view.findViewById<ImageView>(R.id.node_view_group_icon)!!
    val assigneeAvatar  = view.findViewById<ShapeableImageView>(R.id.node_view_assignee_avatar)!!
    val subtaskCountView: TextView = view.findViewById<TextView>(R.id.card_subtask)!!
    val subtaskIcon: ImageView = view.findViewById<ImageView>(R.id.subtask_icon)!!
    val assigneeIcon = view.findViewById<View>(R.id.assignee_icon) as ImageView
    val assigneeCountView = view.findViewById<MaterialTextView>(R.id.assignee_count)!!
}
