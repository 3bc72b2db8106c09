/*
 * Looks up the single-select row's text and layout views once, so each bind reuses them.
 */
package app.tasks.adapters2

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zoho.mail.task.R

// One single-select row of FilterListAdapter (layout layout_recycle_item).
class FilterViewHolder(val adapter: FilterListAdapter, view: View) : RecyclerView.ViewHolder(view) {
    /**
     * A row without item_text or itemLayout fails here through !!, not later during binding.
     */
    val textView: TextView = view.findViewById<TextView>(R.id.item_text)!!
    val itemLayout: View = view.findViewById<View>(R.id.itemLayout)!!
}
