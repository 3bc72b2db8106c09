package app.listadapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zoho.mail.task.R

// One chip of the task list's filter row (layout list_filter_item).
class FilterViewHolder(val owner: FilterAdapter, view: View) : RecyclerView.ViewHolder(view) {
    val icon: ImageView = view.findViewById<ImageView>(R.id.filter_item_icon)!!
    val title: TextView = view.findViewById<TextView>(R.id.filter_item_title)!!
}
