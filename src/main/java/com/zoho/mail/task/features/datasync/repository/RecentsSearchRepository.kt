/*
 * Wraps the recent search store so callers can read the saved searches and add new ones. Reads
 * return the store's result directly without suspending, while inserts suspend and must run inside
 * a coroutine.
 */
package com.zoho.mail.task.features.datasync.repository

import app.network.client.SafeApiCaller
import app.search.model.RecentSearches
import search.filter.db.RecentSearchStore

class RecentsSearchRepository(
    private val recentSearchesDAO: RecentSearchStore,
) : SafeApiCaller() {
    private val TAG = "RecentsSearchRepository"

    fun getAllRecents() = recentSearchesDAO.loadRecentSearch()

    suspend fun insertRecents(newRecentSearch: RecentSearches) {
        recentSearchesDAO.insertRecentSearch(newRecentSearch)
    }
}
