/*
 * Keeps the Tags table. insertAllTags hands the delete-all statement and a bulk insert to
 * replaceAll. getAllTags exposes the table as LiveData ordered by sequence, which refreshes when
 * Tags changes.
 */
package tags

import androidx.lifecycle.LiveData
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import com.zoho.mail.task.core.database.bindText
import com.zoho.mail.task.core.database.queryRows
import com.zoho.mail.task.core.database.replaceAll
import com.zoho.mail.task.features.datasync.data.TagResponse
import java.util.concurrent.Callable

class TagDaoImpl(private val database: RoomDatabase) : TagDao {
    private val insertAdapter = object : EntityInsertionAdapter<TagResponse>(database) {
        // A tagIdAuto of 0 goes in as NULL through nullif, so the database assigns the key; a row
        // that clashes on a unique key is replaced.
        override fun createQuery() =
            "INSERT OR REPLACE INTO `Tags` (`tagIdAuto`,`sequence`,`tagId`,`tagColor`,`tagName`) VALUES (nullif(?, 0),?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: TagResponse) {
            statement.bindLong(1, entity.tagIdAuto.toLong())
            statement.bindLong(2, entity.sequence.toLong())
            statement.bindLong(3, entity.tagId)
            statement.bindText(4, entity.tagColor)
            statement.bindText(5, entity.tagName)
        }
    }

    private val deleteAll = object : SharedSQLiteStatement(database) {
        override fun createQuery() = "DELETE FROM `Tags`"
    }

    override fun insertAllTags(tags: List<TagResponse>) =
        database.replaceAll(deleteAll) { insertAdapter.insert(tags) }

    override fun getAllTags(): LiveData<List<TagResponse>> =
        database.invalidationTracker.createLiveData(arrayOf("Tags"), false, Callable {
            database.queryRows("SELECT * FROM `Tags` ORDER BY `sequence`", arrayOf()) {
                // Reads by position, expecting SELECT * to return tagIdAuto, sequence, tagId,
                // tagColor and tagName in that order; a null color or name becomes an empty
                // string.
                TagResponse(it.getInt(0), it.getInt(1), it.getLong(2), it.getString(3) ?: "", it.getString(4) ?: "")
            }
        })
}
