/*
 * Shows SearchHolderHelper rows in one of two layouts, chosen once for every row by the
 * constructor's viewType rather than per position. In mode 0 rows are FilterTextHolders, and a
 * title or subheading click hands the whole list to fragment.addFilters. In any other mode rows
 * are FilterDetailHolders, and a row click goes to SearchFilterClickListener with that row's item.
 */
package app.adapters

import com.zoho.mail.task.R
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zoho.mail.task.features.search.view.AdvancedSearchFragment
import search.filter.model.SearchHolderHelper

/**
 * The generated property setter is renamed on the JVM so it does not clash with the setItems
 * function below, which also notifies.
 */
class SearchFilterAdapter(
    @set:JvmName("setItemsValue") var items: ArrayList<SearchHolderHelper>,
    val fragment: AdvancedSearchFragment,
    val viewType: Int,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return when (viewType) {
            0 -> {
                items.size
            }

            else -> {
                items.size
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Switch on the adapter's own mode, not the RecyclerView view type
        return when (this.viewType) {
            0 -> {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.search_item_layout, parent, false)

                FilterTextHolder(itemView)
            }

            else -> {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.filter_item, parent, false)

                FilterDetailHolder(itemView)
            }
        }
    }

    /**
     * The casts below hold because onCreateViewHolder switches on the same viewType field, so each
     * mode only ever receives its own holder type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (viewType) {
            0 -> {
                val hold = holder as FilterTextHolder
                val data = items[position]
                val itemid = data.id
                hold.titleView.text = data.searchString

                // Here id 2003 falls through to label: an item with id 2003 shows its label in
                // this mode but its description in the other mode.
                when (itemid) {
                    2001, 2002, 2004 -> {
                        hold.detailView.text = data.description
                    }

                    else -> {
                        hold.detailView.text = data.label
                    }
                }

                // Both listeners do the same thing, since SearchClickListener ignores its mode.
                hold.detailView.setOnClickListener(SearchClickListener(this, mode = 0))
                hold.titleView.setOnClickListener(SearchClickListener(this, mode = 1))
            }

            else -> {
                val hold = holder as FilterDetailHolder
                val data = items[position]
                val itemid = data.id
                hold.titleView.text = data.searchString
                when (itemid) {
                    2001, 2002, 2003, 2004 -> {
                        hold.detailView.text = data.description
                    }

                    6001, 6003 -> {
                        hold.detailView.text = data.description
                    }

                    else -> {
                        hold.detailView.text = data.label
                    }
                }
                // A row click opens the picker of this row's item.
                holder.itemView.setOnClickListener(SearchFilterClickListener(fragment, data))
            }
        }
    }

    fun setItems(items: ArrayList<SearchHolderHelper>) {
        this.items = items
        // Assigning the items property directly skips this call, so rows already drawn keep
        // showing the old list.
        notifyDataSetChanged()
    }
}
