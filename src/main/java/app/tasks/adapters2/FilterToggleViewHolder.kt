/*
 * Caches the row's text and layout views, found once, for the adapter to bind.
 */
package app.tasks.adapters2

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zoho.mail.task.R

// One toggle row of FilterListAdapter (layout layout_toggle_item).
class FilterToggleViewHolder(val adapter: FilterListAdapter, view: View) : RecyclerView.ViewHolder(view) {
    /**
     * The !! throws at construction if the row lacks item_text. itemLayout below is checked the
     * same way.
     */
    val textView: TextView = view.findViewById<TextView>(R.id.item_text)!!
    val itemLayout: View = view.findViewById<View>(R.id.itemLayout)!!
}
