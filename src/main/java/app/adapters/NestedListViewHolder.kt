/*
 * Holds a row's nested_recycle_view RecyclerView; requireViewById throws at construction if the
 * row lacks that id.
 */
package app.adapters

import com.zoho.mail.task.R
import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class NestedListViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val recyclerView: RecyclerView = itemView.requireViewById<RecyclerView>(R.id.nested_recycle_view)
}
