package app.navargs

import android.view.View
import util.ViewUtils
import com.zoho.mail.task.features.search.view.AdvancedSearchFragment

/**
 * One listener class serves several views. i picks what a click does, using the constants in the
 * companion object. Any other value falls through to clearing filters.
 */
class AdvancedSearchClickListener(
    val advancedSearchFragment: AdvancedSearchFragment,
    val i: Int,
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (i) {
            RECENT_SEARCH_TAG -> {
                advancedSearchFragment.binding!!.searchDefaultText.requestFocus()
            }

            // Switches from the default layout to the filter list, hides every keyword row, and
            // opens the keyboard on the search box.
            PENDING_ADD_FILTER -> {
                advancedSearchFragment.binding!!.defaultSearchLayout.visibility = View.GONE
                advancedSearchFragment.binding!!.suggestionsLayout.visibility = View.VISIBLE
                advancedSearchFragment.binding!!.filterListView.visibility = View.VISIBLE
                advancedSearchFragment.binding!!.selectedKeyWordsLayout.visibility = View.GONE
                advancedSearchFragment.binding!!.selectedKeyWordsRecycler.visibility = View.GONE
                advancedSearchFragment.binding!!.horizontalKeyWordsRecycler.visibility = View.GONE
                advancedSearchFragment.binding!!.keyWordsContainer.visibility = View.GONE
                ViewUtils.showKeyboard(advancedSearchFragment.binding!!.searchDefaultText)
            }

            MORE_SEARCH_TAG -> {
                advancedSearchFragment.binding!!.defaultSearchLayout.visibility = View.VISIBLE
                advancedSearchFragment.binding!!.suggestionsLayout.visibility = View.GONE
                // Each click toggles between the filter list and the recent list, based on which
                // one is visible now.
                if (advancedSearchFragment.binding!!.filterListView.visibility == View.VISIBLE) {
                    advancedSearchFragment.binding!!.filterListView.visibility = View.GONE
                    advancedSearchFragment.binding!!.recentListView.visibility = View.VISIBLE
                    advancedSearchFragment.binding!!.suggestionsLayout.visibility = View.GONE
                } else {
                    advancedSearchFragment.binding!!.filterListView.visibility = View.VISIBLE
                    advancedSearchFragment.binding!!.recentListView.visibility = View.GONE
                    advancedSearchFragment.binding!!.suggestionsLayout.visibility = View.VISIBLE
                    advancedSearchFragment.binding!!.selectedKeyWordsLayout.visibility = View.GONE
                    advancedSearchFragment.binding!!.selectedKeyWordsRecycler.visibility = View.GONE
                }
            }

            else -> {
                // The keyword row is shown again only when there are recent searches to show in
                // it.
                advancedSearchFragment.clearFilters()
                if (advancedSearchFragment.recentSearchList.isNotEmpty()) {
                    advancedSearchFragment.binding!!.selectedKeyWordsLayout.visibility = View.VISIBLE
                    advancedSearchFragment.binding!!.selectedKeyWordsRecycler.visibility =
                        View.VISIBLE
                }
            }
        }
    }

    companion object {
        const val RECENT_SEARCH_TAG = 0
        const val PENDING_ADD_FILTER = 1
        const val MORE_SEARCH_TAG = 2
    }

}
