/*
 * Contract for reading recent searches as a stream and storing one.
 */
package search.filter.db

import app.search.model.RecentSearches
import kotlinx.coroutines.flow.Flow

interface RecentSearchStore {
    fun loadRecentSearch(): Flow<List<RecentSearches>>
    suspend fun insertRecentSearch(recentSearch: RecentSearches)
}
