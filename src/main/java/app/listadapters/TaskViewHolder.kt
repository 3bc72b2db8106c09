/*
 * Holds the child views of one task row, looked up once when the holder is created so later binds
 * reuse them; each lookup throws at creation if the row layout lacks that id.
 */
package app.listadapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zoho.mail.task.R

class TaskViewHolder(
  val adapter: ShowAllTasksAdapter,
  itemView: View
) : RecyclerView.ViewHolder(itemView) {
  val titleText: TextView = itemView.findViewById<TextView>(R.id.task_name)!!
  val avatarImage: ImageView = itemView.findViewById<ImageView>(R.id.user_pic)!!
  val menuIcon: ImageView = itemView.findViewById<ImageView>(R.id.task_menuicon)!!
  val ownerText: TextView = itemView.findViewById<TextView>(R.id.group_owner_name)!!
}
