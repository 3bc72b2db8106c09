/*
 * Room insertion adapter that writes RecentSearches rows, storing the filter as a Gson JSON
 * string. tableId picks the conflict policy: 0 replaces a row with the same id, and any other
 * value keeps the existing row.
 */
package search.filter.db

import androidx.room.EntityInsertionAdapter
import app.search.model.RecentSearches
import com.google.gson.Gson
import com.zoho.mail.task.core.database.ZohoTodoDataBase_Impl
import androidx.sqlite.db.SupportSQLiteStatement

class RecentSearchInsertionAdapter(
    internal val owner: SearchRepository,
    database: ZohoTodoDataBase_Impl, val tableId: Int,
) :
    EntityInsertionAdapter<RecentSearches>(database) {
    override fun createQuery(): String {
        return when (tableId) {
            0 -> {
                "INSERT OR REPLACE INTO `RecentSearches` (`id`,`filters`) VALUES (nullif(?, 0),?)"
            }

            else -> {
                "INSERT OR IGNORE INTO `RecentSearches` (`id`,`filters`) VALUES (nullif(?, 0),?)"
            }
        }
    }

    /**
     * The binding order must match the column list, id first and then filters; both modes bind
     * identically.
     */
    override fun bind(statement: SupportSQLiteStatement, entity: RecentSearches) {
        when (tableId) {
            0 -> {
                statement.bindLong(1, entity.id.toLong())
                val _tmp: String = Gson().toJson(entity.filter)
                statement.bindString(2, _tmp)
            }

            else -> {
                statement.bindLong(1, entity.id.toLong())
                val _tmp: String = Gson().toJson(entity.filter)
                statement.bindString(2, _tmp)
            }
        }
    }
}
