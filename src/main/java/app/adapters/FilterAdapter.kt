/*
 * Shows the advanced-search filters in filterList as rows and, by filter id, hides the value
 * field, makes it read-only or makes it editable. Each bound row gets listeners built with its
 * position: a FilterClickListener on the primary icon that removes the filter, a FilterTextWatcher
 * that copies typed text into selectedPosition and filterText, and, for editable ids, a
 * FilterEditorActionListener that runs the search. updateFilters only swaps the list, so callers
 * must call notifyDataSetChanged afterwards, as FilterClickListener does.
 */
package app.adapters

import com.zoho.mail.task.R
import android.annotation.SuppressLint
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zoho.mail.task.features.search.view.AdvancedSearchFragment
import search.filter.model.SearchHolderHelper

class FilterAdapter(val clickListener: AdvancedSearchFragment) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set only by FilterTextWatcher; stays -1 until the first edit.
     */
    var selectedPosition: Int = -1
    var filterText = ""
    var filterList: ArrayList<SearchHolderHelper> = ArrayList()

    override fun getItemCount(): Int = filterList.size

    @SuppressLint("NotifyDataSetChanged")
    internal fun updateFilters(filterList: ArrayList<SearchHolderHelper>) {
        // Keeps the caller's list object, so FilterClickListener's removeAt on filterList acts on
        // this same list.
        this.filterList = filterList
        if (filterList.isEmpty()) {
            clickListener.binding.emptyMessage.visibility = View.INVISIBLE
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val item = filterList[position]
        (viewHolder as FilterViewHolder).run {
            item?.let {
                primaryIcon.setOnClickListener(FilterClickListener(this.owner, position, 0))
                valueInput.visibility = View.VISIBLE
                secondaryIcon.visibility = View.VISIBLE
                // Rows are recycled, so state from an earlier binding is reset first: the field is
                // disabled, the editor listener is cleared and the old watcher kept in the tag is
                // removed, so watchers with stale positions do not pile up.
                valueInput.isEnabled = false
                valueInput.setOnEditorActionListener(null)
                (valueInput.tag as? TextWatcher)?.let { valueInput.removeTextChangedListener(it) }
                titleView.text = item.searchString
                valueInput.setText(item.label)
                val textWatcher = FilterTextWatcher(this.owner, position)
                // Ids not listed keep the defaults set above: field visible and disabled, dropdown
                // visible. For example, 2001 makes the field editable with the search action,
                // while 4002 hides both field and dropdown.
                when (item.id) {
                    1001 -> {
                        this.valueInput.isEnabled = false
                    }
                    1003, 1004 -> {
                        this.valueInput.isEnabled = false
                    }
                    1005, 1006, 1007, 7004, 7005 -> {
                        this.secondaryIcon.visibility = View.GONE
                        valueInput.visibility = View.GONE
                    }
                    2001, 2002, 2004, 6001, 6003 -> {
                        this.valueInput.isEnabled = true
                        this.valueInput.requestFocus()
                        (this.owner).clickListener.hideKeyboard()

                        this.valueInput.setOnEditorActionListener(
                            FilterEditorActionListener(
                                this.owner,
                                position,
                                this.valueInput
                            )
                        )
                    }
                    3002, 3003, 3004 -> {
                        this.valueInput.isEnabled = false
                    }
                    4001 -> {
                        this.valueInput.isEnabled = false
                    }
                    4002 -> {
                        this.secondaryIcon.visibility = View.GONE
                        this.valueInput.visibility = View.GONE
                    }
                }

                // Added only after the label is set, so binding does not overwrite
                // selectedPosition or filterText; the tag lets the next bind find and remove it.
                this.valueInput.addTextChangedListener(textWatcher)
                this.valueInput.tag = textWatcher
            }
        }
    }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.recyclerview_filter_item, viewGroup, false)
        return FilterViewHolder(this, view)
    }

}
