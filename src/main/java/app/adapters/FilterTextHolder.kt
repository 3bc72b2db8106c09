/*
 * Holds the heading and subheading TextViews of the search_item_layout row that mode 0 inflates;
 * !! throws at construction if either is missing.
 */
package app.adapters

import com.zoho.mail.task.R
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

internal class FilterTextHolder(view: View) : RecyclerView.ViewHolder(view) {
    val titleView: TextView = itemView.findViewById<TextView>(R.id.txt_filter_heading)!!
    val detailView: TextView = itemView.findViewById<TextView>(R.id.txt_filter_subheading)!!
}
