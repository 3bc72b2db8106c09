/*
 * Stores recent searches in the RecentSearches table and reads them back as a Flow. Writes go
 * through an insertion adapter on the IO dispatcher, and reads rerun one query whenever that table
 * changes.
 */
package search.filter.db

import app.search.model.RecentSearches
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zoho.mail.task.core.database.ZohoTodoDataBase_Impl
import com.zoho.mail.task.core.database.queryRows
import androidx.room.CoroutinesRoom
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import search.filter.model.SearchHolderHelper
import java.util.concurrent.Callable

/** The RecentSearches DAO. */
class SearchRepository(private val database: ZohoTodoDataBase_Impl) : RecentSearchStore {
    val dispatcher = Dispatchers.IO
    private val insertAdapter = RecentSearchInsertionAdapter(this, database, 0)

    fun addRecentSearch(recentSearch: RecentSearches) = insertAdapter.insert(recentSearch)

    /**
     * The caller suspends while the blocking insert runs on dispatcher instead of its own thread.
     */
    override suspend fun insertRecentSearch(recentSearch: RecentSearches) =
        withContext(dispatcher) { addRecentSearch(recentSearch) }

    override fun loadRecentSearch(): Flow<List<RecentSearches>> =
        CoroutinesRoom.createFlow(database, false, arrayOf("RecentSearches"), Callable {
            // Highest id first; column 0 holds the id and column 1 a JSON array that Gson turns
            // into ArrayList<SearchHolderHelper>.
            database.queryRows("SELECT * FROM `RecentSearches` ORDER BY `id` DESC", arrayOf()) {
                RecentSearches(it.getInt(0), Gson().fromJson(it.getString(1), object : TypeToken<ArrayList<SearchHolderHelper>>() {}.type))
            }
        })
}
