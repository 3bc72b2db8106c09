/*
 * Holds the tasks_list_item row views for TagTasksAdapter, looked up once per holder. A missing id
 * throws at construction because of the !! checks.
 */
package app.listadapters

import com.zoho.mail.task.R
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class TagTaskViewHolder(val adapter: TagTasksAdapter, itemView: View) :
    RecyclerView.ViewHolder(itemView) {
    val titleView = itemView.findViewById<TextView>(R.id.task_name)!!
    val statusIcon = itemView.findViewById<ImageView>(R.id.user_pic)!!
    val orgSwitch = itemView.findViewById<ImageView>(R.id.task_menuicon)!!
    val orgSwitchName = itemView.findViewById<TextView>(R.id.group_owner_name)!!
}
