/*
 * Reacts to keyboard action keys in two kinds of field, chosen by the public constructor used: the
 * FilterAdapter one sets actionType 0 and the RowViewHolder one sets 1, both storing owner and
 * target as Any in the private constructor. For type 0, the search key saves the typed value into
 * the selected filter at the bound position, refreshes the selected-filter list, builds the search
 * URL and submits it. For type 1, the done key applies the typed text as a custom option or clears
 * the field. Only the key a type handles returns true.
 */
package app.adapters

import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import app.creation.ui.RowViewHolder
import app.creation.ui.StringCallback
import com.google.android.material.textfield.TextInputEditText
import config.ApiConfig
import search.filter.model.SearchHolderHelper
import urls.UriBuilders

class FilterEditorActionListener private constructor(
    private val actionType: Int,
    private val owner: Any,
    private val position: Int,
    private val target: Any
) : TextView.OnEditorActionListener {

    constructor(
        owner: FilterAdapter,
        position: Int,
        target: TextInputEditText
    ) : this(0, owner, position, target)

    constructor(
        owner: RowViewHolder,
        target: MultiTypeAdapter,
        position: Int,
    ) : this(1, owner, position, target)

    override fun onEditorAction(
        view: TextView,
        actionId: Int,
        event: KeyEvent?
    ): Boolean {
        return when (actionType) {
            0 -> {
                val owner = owner as FilterAdapter
                val target = target as TextInputEditText
                var handled = false
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Captured once and written into the pending filter's label and description
                    // and the selected filter's description below.
                    val inputKeyWord = target.text.toString()
                    util.ViewUtils.hideKeyboard(target)
                    // Makes sure a pending filter exists: it is built from
                    // defaultSearchFilter.copy() with the search box text as label, and the second
                    // check fills it even when the search box is blank.
                    if ((owner.clickListener).pendingFilter == null) {
                        if ((owner.clickListener).binding.searchText.text.toString().trim().length > 0) {
                            (owner.clickListener).pendingFilter =
                                ((owner.clickListener).defaultSearchFilter as SearchHolderHelper).copy()

                            (owner.clickListener).pendingFilter!!.label =
                                (owner.clickListener).binding.searchText.text.toString()
                            (owner.clickListener).pendingFilter!!.description = inputKeyWord
                        }
                    }

                    if ((owner.clickListener).pendingFilter == null) {
                        (owner.clickListener).pendingFilter =
                            ((owner.clickListener).defaultSearchFilter as SearchHolderHelper).copy()

                        (owner.clickListener).pendingFilter!!.label =
                            (owner.clickListener).binding.searchText.text.toString()
                        (owner.clickListener).pendingFilter!!.description = inputKeyWord
                    }

                    val currentFilter = (owner.clickListener).pendingFilter
                    if (currentFilter != null) {
                        currentFilter.description = inputKeyWord
                        currentFilter.label = inputKeyWord

                        // position was fixed when the row was bound, so it is range-checked before
                        // replacing the entry; if rows were removed since, an out-of-range
                        // position skips the replacement instead of throwing.
                        if (position >= 0 && position < (owner.clickListener).selectedFilters.size) {

                            (owner.clickListener).selectedFilters.removeAt(position)
                            (owner.clickListener).selectedFilters.add(
                                position,
                                (owner.clickListener).pendingFilter as SearchHolderHelper
                            )
                        }

                        (owner.clickListener).pendingFilter = null
                    }
                    // Writes the description again on whatever entry now sits at position.
                    if ((owner.clickListener).selectedFilters.isNotEmpty() && position >= 0 && position < (owner.clickListener).selectedFilters.size) {
                        val ifilter = (owner.clickListener).selectedFilters[position]
                        ifilter.description = inputKeyWord
                    }

                    (owner.clickListener).advancedSearchSelectedKeyWordsAdapter
                        .updateFilters((owner.clickListener).selectedFilters)
                    (owner.clickListener).advancedSearchSelectedKeyWordsAdapter
                        .notifyDataSetChanged()
                    (owner.clickListener).binding.selectedFilterRecycler.visibility =
                        View.VISIBLE


                    // The request URL is ApiConfig.baseUrl plus the TaskStreamAPI.do path, with one
                    // query parameter per returned pair, in list order.
                    val list = (owner.clickListener).buildSearchParams(
                        (owner.clickListener).binding.searchText.text.toString()
                    )

                    val builder = UriBuilders.buildUri(ApiConfig.baseUrl, "/zm/TaskStreamAPI.do")
                    for (i in list) {
                        builder.appendQueryParameter(i.first, i.second)
                    }

                    (owner.clickListener).saveRecentSearch()

                    val url = builder.toString()

                    (owner.clickListener).submitSearch(url)

                    handled = true
                }
                handled
            }
            else -> {
                // Type 1: target is the MultiTypeAdapter passed to the second constructor and
                // position is the option's index there.
                val owner = owner as RowViewHolder
                val optionsViewPager = target as MultiTypeAdapter
                var handled = false
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    val editText = owner.secondaryText
                    val customOption: String?
                    val text = editText.text
                    // Blank input, such as only spaces, is not applied: the keyboard is hidden and
                    // the field emptied. Otherwise the text is toggled in as the option at
                    // position and handed to the adapter's host, which must implement
                    // StringCallback or the cast throws.
                    if (text != null && text.trim().isNotEmpty()) {
                        customOption = editText.text.toString()
                        optionsViewPager.toggleOption(position, customOption)
                        owner.absoluteAdapterPosition
                        (optionsViewPager.host as StringCallback).onResult(customOption)
                        val imm =
                            owner.itemView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(owner.itemView.windowToken, 0)
                        editText.clearFocus()
                    } else {
                        val imm =
                            owner.itemView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(owner.itemView.windowToken, 0)
                        editText.clearFocus()
                        owner.secondaryText.setText("")
                    }
                    // The done key is consumed whether the input was blank or not.
                    handled = true
                }
                handled
            }
        }
    }

}
