/*
 * One saved search: an id with its list of chosen filters.
 */
package app.search.model

import search.filter.model.SearchHolderHelper

data class RecentSearches(
    val id:Int,
    val filter: ArrayList<SearchHolderHelper>
)
