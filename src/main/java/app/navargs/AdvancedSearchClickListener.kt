/*
 * One click listener class serves several views of the AdvancedSearchFragment, with the i value
 * passed at construction choosing what a click does. Tag 0 only focuses the search field. Tag 1
 * switches to the vertical keyword list and opens the keyboard. Tag 2 toggles between the keyword
 * list and the recent-search list, and any other value clears the filters and shows recent
 * searches if there are any. Every branch reads binding with !!, so clicks must arrive only while
 * the fragment's view binding exists.
 */
package app.navargs

import android.view.View
import util.ViewUtils
import com.zoho.mail.task.features.search.view.AdvancedSearchFragment

class AdvancedSearchClickListener(
    val advancedSearchFragment: AdvancedSearchFragment,
    val i: Int,
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (i) {
            RECENT_SEARCH_TAG -> {
                advancedSearchFragment.binding!!.searchText.requestFocus()
            }

            // Hides the selected-filter, recent-search and horizontal keyword views, so only the
            // vertical keyword list shows while the user types.
            PENDING_ADD_FILTER -> {
                advancedSearchFragment.binding!!.selectedFilterContainer.visibility = View.GONE
                advancedSearchFragment.binding!!.keyWordContainer.visibility = View.VISIBLE
                advancedSearchFragment.binding!!.keyWordRecycler.visibility = View.VISIBLE
                advancedSearchFragment.binding!!.recentSearchContainer.visibility = View.GONE
                advancedSearchFragment.binding!!.recentSearchRecycler.visibility = View.GONE
                advancedSearchFragment.binding!!.horizontalKeyWordRecycler.visibility = View.GONE
                advancedSearchFragment.binding!!.horizontalKeyWordContainer.visibility = View.GONE
                ViewUtils.showKeyboard(advancedSearchFragment.binding!!.searchText)
            }

            MORE_SEARCH_TAG -> {
                advancedSearchFragment.binding!!.selectedFilterContainer.visibility = View.VISIBLE
                advancedSearchFragment.binding!!.keyWordContainer.visibility = View.GONE
                // The keyword list's current visibility picks the direction: when it is visible,
                // the recent recycler is shown instead; when it is hidden, the keywords are shown
                // and both recent views are hidden.
                if (advancedSearchFragment.binding!!.keyWordRecycler.visibility == View.VISIBLE) {
                    advancedSearchFragment.binding!!.keyWordRecycler.visibility = View.GONE
                    advancedSearchFragment.binding!!.recentSearchRecycler.visibility = View.VISIBLE
                    advancedSearchFragment.binding!!.keyWordContainer.visibility = View.GONE
                } else {
                    advancedSearchFragment.binding!!.keyWordRecycler.visibility = View.VISIBLE
                    advancedSearchFragment.binding!!.recentSearchRecycler.visibility = View.GONE
                    advancedSearchFragment.binding!!.keyWordContainer.visibility = View.VISIBLE
                    advancedSearchFragment.binding!!.recentSearchContainer.visibility = View.GONE
                    advancedSearchFragment.binding!!.recentSearchRecycler.visibility = View.GONE
                }
            }

            else -> {
                // Any i outside the three constants lands here.
                advancedSearchFragment.clearFilters()
                if (advancedSearchFragment.recentSearchList.isNotEmpty()) {
                    advancedSearchFragment.binding!!.recentSearchContainer.visibility = View.VISIBLE
                    advancedSearchFragment.binding!!.recentSearchRecycler.visibility =
                        View.VISIBLE
                }
            }
        }
    }

    /**
     * The values callers pass as i; any other value selects the clearing branch.
     */
    companion object {
        const val RECENT_SEARCH_TAG = 0
        const val PENDING_ADD_FILTER = 1
        const val MORE_SEARCH_TAG = 2
    }

}
