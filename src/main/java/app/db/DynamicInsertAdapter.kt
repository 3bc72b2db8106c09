/*
 * Binds entity objects into prepared INSERT statements for one of two tables, picked by the
 * constructor's kind value. The base class takes the SQL from createQuery and then calls bind for
 * each entity. bind fills placeholders in exactly the column order the SQL lists. Kind 0 expects
 * `Restoration` entities and needs a `RestorationDaoImpl` owner for its recurring-model
 * converters. Any other kind expects the token entity.
 */
package app.db

import analytics.ZennonixJwtInfo
import androidx.room.l_2
import androidx.room.x_2
import com.bumptech.glide.load.data.k_2
import com.google.gson.Gson
import restoration.Restoration
import sqlite.BindableStatement

/**
 * Room insertion adapter: [kind] 0 writes a `Restoration` row, any other value an `ZennonixJwtInfo` row.
 */
class DynamicInsertAdapter(
    val owner: Any,
    db: x_2,
    val kind: Int,
) : l_2(db, 0) {
    /**
     * Both statements list columns in the order bind fills its indices, so adding a column means
     * changing the column list, the placeholder count and the bind indices together. Plain INSERT
     * in kind 0 aborts on conflict just as INSERT OR ABORT does.
     */
    override fun createQuery(): String = when (kind) {
        0 -> "INSERT INTO `Restoration` (`restorationKey`,`restorationText`,`restorationEntityId`,`restorationGroupId`,`restorationCatId`,`restorationParentCommentId`,`restorationAssignees`,`reminderModel`,`tagModel`,`subtasks`,`pathValue`,`recurringType`,`recurringDayModel`,`recurringWeekModel`,`recurringMonthModel`,`recurringYearModel`,`recurringEndvalue`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
        else -> "INSERT OR ABORT INTO `ZennonixJwtInfo` (`mappedDeviceId`,`authToken`,`fetchedTimeInMillis`,`isAnonymous`,`anonymousIdTime`,`mappedIdForRefresh`,`mappedUserIds`) VALUES (?,?,?,?,?,?,?)"
    }

    /**
     * Parameter indices start at 1, as in SQLite. Each branch casts the entity, so passing an
     * entity meant for the other table throws ClassCastException.
     */
    override fun bind(statement: BindableStatement, entity: Any?) {
        when (kind) {
            0 -> {
                val e = entity as Restoration
                val key = e.key
                // A null text field binds SQL NULL rather than an empty string, so the stored row
                // keeps the difference between the two.
                if (key == null) statement.bindNull(1) else statement.bindString(1, key)
                val text = e.text
                if (text == null) statement.bindNull(2) else statement.bindString(2, text)
                val entityId = e.entityId
                if (entityId == null) statement.bindNull(3) else statement.bindString(3, entityId)
                val groupId = e.groupId
                if (groupId == null) statement.bindNull(4) else statement.bindString(4, groupId)
                val catId = e.catId
                if (catId == null) statement.bindNull(5) else statement.bindString(5, catId)
                val parent = e.parentCommentId
                if (parent == null) statement.bindNull(6) else statement.bindString(6, parent)
                // The owner is cast partway through binding. A non-DAO owner therefore fails after
                // columns 1 to 6 are bound and before any JSON column is bound.
                val owner = owner as RestorationDaoImpl
                // Each of these four fields goes through a fresh Gson. A null field becomes the
                // JSON text null, so columns 7 to 10 are never SQL NULL.
                val assignees: String = Gson().toJson(e.assignees)
                statement.bindString(7, assignees)
                val reminder: String = Gson().toJson(e.reminderModel)
                statement.bindString(8, reminder)
                val tag: String = Gson().toJson(e.tagModel)
                statement.bindString(9, tag)
                val subtasks: String = Gson().toJson(e.subtasks)
                statement.bindString(10, subtasks)
                val path = e.pathValue
                if (path == null) statement.bindNull(11) else statement.bindString(11, path)
                val recType = e.recurringType
                if (recType == null) statement.bindNull(12) else statement.bindString(12, recType)
                // The four recurring models use the Gson held by the matching converter on the
                // owner, so their JSON follows that instance's configuration.
                val recDay = (owner.dayConverter.gson as Gson).toJson(e.recurringDayModel)
                if (recDay == null) statement.bindNull(13) else statement.bindString(13, recDay)
                val recWeek = (owner.weekConverter.gson as Gson).toJson(e.recurringWeekModel)
                if (recWeek == null) statement.bindNull(14) else statement.bindString(14, recWeek)
                val recMonth = (owner.monthConverter.gson as Gson).toJson(e.recurringMonthModel)
                if (recMonth == null) statement.bindNull(15) else statement.bindString(15, recMonth)
                val recYear = (owner.yearConverter.gson as Gson).toJson(e.recurringYearModel)
                if (recYear == null) statement.bindNull(16) else statement.bindString(16, recYear)
                val recEnd = e.recurringEndValue
                if (recEnd == null) statement.bindNull(17) else statement.bindString(17, recEnd)
            }
            else -> {
                val e = entity as ZennonixJwtInfo
                val deviceId = e.mappedDeviceId
                if (deviceId == null) statement.bindNull(1) else statement.bindString(1, deviceId)
                val authToken = e.authToken
                if (authToken == null) statement.bindNull(2) else statement.bindString(2, authToken)
                statement.bindLong(3, e.fetchedTimeInMillis)
                // The boolean is stored as a number. For example, an anonymous entry binds 1 at
                // index 4 and any other entry binds 0.
                statement.bindLong(4, (if (e.isAnonymous) 1 else 0).toLong())
                statement.bindLong(5, e.anonymousIdTime)
                val refreshId = e.mappedIdForRefresh
                if (refreshId == null) statement.bindNull(6) else statement.bindString(6, refreshId)
                // The user id list is turned into text by k_2.g. When that result is null, index 7
                // gets SQL NULL.
                val userIds = k_2.g(e.mappedUserIds)
                if (userIds == null) statement.bindNull(7) else statement.bindString(7, userIds)
            }
        }
    }
}
