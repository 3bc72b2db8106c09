/*
 * Builds the SQL text and binds the parameters for single-row UPDATE statements against three
 * tables, with the table chosen by `type`. createQuery returns one parameterized statement, and
 * bind must fill its `?` placeholders in exactly the column order that statement lists. The key
 * column is bound twice: once among the SET values and once as the last placeholder, for the WHERE
 * clause. In each branch, bind casts `entity` to the matching model and `dao` to the object that
 * carries that table's converters. A `type` that does not agree with the entity or dao actually
 * passed fails with a ClassCastException.
 */
package app.database.update

import androidx.room.k_2
import androidx.room.x_2
import app.AppContext
import app.db.RestorationDaoImpl
import com.google.gson.Gson
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts
import jwtinfo.AppticsJwtInfo
import jwtinfo.IncludedLayoutBinding
import restoration.Restoration
import sqlite.SqlStatement

// One update adapter for three tables: type 0 is OrgContacts, 1 is Restoration, anything else AppticsJwtInfo
class ModelUpdateAdapter(val dao: Any,database: x_2?, val type: Int) :
    k_2<Any>(database, 0) {
    /**
     * The result depends only on `type`, so every call on one instance yields the same text, and
     * any value other than 0 or 1 selects the third statement.
     */
    override fun createQuery(): String {
       if(type == 0)
        {
            // Has 18 SET columns plus the WHERE key, for 19 placeholders, which bind fills as
            // indexes 1 to 19 in this order.
            return "UPDATE OR ABORT `OrgContacts` SET `contactId` = ?,`contactType` = ?,`contactZuId` = ?,`createdTime` = ?,`emails` = ?,`firstName` = ?,`gender` = ?,`isOrg` = ?,`isWritable` = ?,`lastName` = ?,`nickName` = ?,`photoUrl` = ?,`primaryEmailId` = ?,`status` = ?,`updatedTime` = ?,`usageCount` = ?,`zid` = ?,`weightage` = ? WHERE `contactId` = ?"
        }
        else if(type == 1)
        {
            // Has 17 SET columns plus the WHERE key, for 18 placeholders. There is no OR ABORT
            // clause here, so SQLite applies its default conflict handling, which is also ABORT.
            return "UPDATE `Restoration` SET `restorationKey` = ?,`restorationText` = ?,`restorationEntityId` = ?,`restorationGroupId` = ?,`restorationCatId` = ?,`restorationParentCommentId` = ?,`restorationAssignees` = ?,`reminderModel` = ?,`tagModel` = ?,`subtasks` = ?,`pathValue` = ?,`recurringType` = ?,`recurringDayModel` = ?,`recurringWeekModel` = ?,`recurringMonthModel` = ?,`recurringYearModel` = ?,`recurringEndvalue` = ? WHERE `restorationKey` = ?"
        }
        else
       {
           // Has 7 SET columns plus the WHERE key, for 8 placeholders.
           return "UPDATE OR ABORT `AppticsJwtInfo` SET `mappedDeviceId` = ?,`authToken` = ?,`fetchedTimeInMillis` = ?,`isAnonymous` = ?,`anonymousIdTime` = ?,`mappedIdForRefresh` = ?,`mappedUserIds` = ? WHERE `mappedDeviceId` = ?"
       }
    }

    /**
     * SQLite parameter indexes start at 1. Moving a column in createQuery without moving its bind
     * call shifts every later value into the wrong column.
     */
    override fun bind(statement: SqlStatement, entity: Any) {
        if(type == 0)
        {
            // The shadowing cast throws if an entity of another model reaches this branch.
            val entity = entity as OrgContacts
            val _tmpcontactId: String? = entity.contactId
            // A null value binds SQL NULL rather than text. The same pattern is used for every
            // nullable string below.
            if (_tmpcontactId == null) {
                statement.bindNull(1)
            } else {
                statement.bindString(1, _tmpcontactId)
            }
            val _tmpcontactType: String? = entity.contactType
            if (_tmpcontactType == null) {
                statement.bindNull(2)
            } else {
                statement.bindString(2, _tmpcontactType)
            }
            val _tmpcontactZuId: String? = entity.contactZuId
            if (_tmpcontactZuId == null) {
                statement.bindNull(3)
            } else {
                statement.bindString(3, _tmpcontactZuId)
            }
            // Non-null numeric fields are bound directly as 64-bit integers without a null branch.
            statement.bindLong(4, entity.createdTime)
            val _converters = (dao as OrgContactsDaoImpl).`__converters`
            // `emails` is flattened to one string by AppContext.emailsToString. The result is
            // typed non-null, so column 5 always receives text.
            val _tmp: String = AppContext.emailsToString(entity.emails)
            statement.bindString(5, _tmp)
            val _tmpfirstName: String? = entity.firstName
            if (_tmpfirstName == null) {
                statement.bindNull(6)
            } else {
                statement.bindString(6, _tmpfirstName)
            }
            val _tmpgender: String? = entity.gender
            if (_tmpgender == null) {
                statement.bindNull(7)
            } else {
                statement.bindString(7, _tmpgender)
            }
            val _tmpisOrg: String? = entity.isOrg
            if (_tmpisOrg == null) {
                statement.bindNull(8)
            } else {
                statement.bindString(8, _tmpisOrg)
            }
            // SQLite has no boolean type, so the flag is stored as an integer, for example true
            // gives 1 and false gives 0.
            val _tmp_1: Int = if (entity.isWritable) 1 else 0
            statement.bindLong(9, _tmp_1.toLong())
            val _tmplastName: String? = entity.lastName
            if (_tmplastName == null) {
                statement.bindNull(10)
            } else {
                statement.bindString(10, _tmplastName)
            }
            val _tmpnickName: String? = entity.nickName
            if (_tmpnickName == null) {
                statement.bindNull(11)
            } else {
                statement.bindString(11, _tmpnickName)
            }
            val _tmpphotoUrl: String? = entity.photoUrl
            if (_tmpphotoUrl == null) {
                statement.bindNull(12)
            } else {
                statement.bindString(12, _tmpphotoUrl)
            }
            val _tmpprimaryEmailId: String? = entity.primaryEmailId
            if (_tmpprimaryEmailId == null) {
                statement.bindNull(13)
            } else {
                statement.bindString(13, _tmpprimaryEmailId)
            }
            // Indexes 14 to 18 must follow the order status, updatedTime, usageCount, zid,
            // weightage used in the SQL.
            statement.bindLong(14, entity.status)
            statement.bindLong(15, entity.updatedTime)
            statement.bindLong(16, entity.usageCount)
            statement.bindLong(17, entity.zid)
            statement.bindLong(18, entity.weightage)
            // The key is read again for the WHERE placeholder. If it is null, `contactId = NULL`
            // is never true in SQL, so no row is updated.
            val _tmpcontactId_1: String? = entity.contactId
            if (_tmpcontactId_1 == null) {
                statement.bindNull(19)
            } else {
                statement.bindString(19, _tmpcontactId_1)
            }
        }
        else if(type == 1)
        {
            // In this branch, placeholders 1 to 6 are plain nullable strings, 7 to 10 are JSON
            // text, 11 and 12 are strings, 13 to 16 are JSON from the DAO converters, 17 is a
            // string and 18 is the key.
            val entity = entity as Restoration
            val _tmpRestorationKey: String? = entity.restorationKey
            if (_tmpRestorationKey == null) {
                statement.bindNull(1)
            } else {
                statement.bindString(1, _tmpRestorationKey)
            }
            val _tmpRestorationText: String? = entity.restorationText
            if (_tmpRestorationText == null) {
                statement.bindNull(2)
            } else {
                statement.bindString(2, _tmpRestorationText)
            }
            val _tmpRestorationEntityId: String? = entity.restorationEntityId
            if (_tmpRestorationEntityId == null) {
                statement.bindNull(3)
            } else {
                statement.bindString(3, _tmpRestorationEntityId)
            }
            val _tmpRestorationGroupId: String? = entity.restorationGroupId
            if (_tmpRestorationGroupId == null) {
                statement.bindNull(4)
            } else {
                statement.bindString(4, _tmpRestorationGroupId)
            }
            val _tmpRestorationCatId: String? = entity.restorationCatId
            if (_tmpRestorationCatId == null) {
                statement.bindNull(5)
            } else {
                statement.bindString(5, _tmpRestorationCatId)
            }
            val _tmpRestorationParentCommentId: String? = entity.restorationParentCommentId
            if (_tmpRestorationParentCommentId == null) {
                statement.bindNull(6)
            } else {
                statement.bindString(6, _tmpRestorationParentCommentId)
            }
            // The cast gives access to the day, week, month and year converters used further down.
            val restorationDao = dao as RestorationDaoImpl
            val _stmtValue = restorationDao.restorationConverter
            // Each of these four fields is serialized with a fresh Gson and bound with no null
            // branch. Gson turns a null value into the text "null", so columns 7 to 10 are never
            // SQL NULL.
            val _tmp = Gson()
            val _tmp_1: String = _tmp.toJson(entity.restorationAssignees)
            statement.bindString(7, _tmp_1)
            val _tmp_2 = Gson()
            val _tmp_3: String = _tmp_2.toJson(entity.reminderModel)
            statement.bindString(8, _tmp_3)
            val _tmp_4 = Gson()
            val _tmp_5: String = _tmp_4.toJson(entity.tagModel)
            statement.bindString(9, _tmp_5)
            val _tmp_6 = Gson()
            val _tmp_7: String = _tmp_6.toJson(entity.subtasks)
            statement.bindString(10, _tmp_7)
            val _tmpRestorationPathValue: String? = entity.pathValue
            if (_tmpRestorationPathValue == null) {
                statement.bindNull(11)
            } else {
                statement.bindString(11, _tmpRestorationPathValue)
            }
            val _tmpRestorationRecurType: String? = entity.recurringType
            if (_tmpRestorationRecurType == null) {
                statement.bindNull(12)
            } else {
                statement.bindString(12, _tmpRestorationRecurType)
            }
            // The recurrence models are serialized with the Gson instance held by each DAO
            // converter, so any adapters registered on that instance apply. The null check binds
            // SQL NULL if serialization yields null.
            val _tmp_8: Gson = restorationDao.dayConverter.gson as Gson
            val _tmp_11: String? = _tmp_8.toJson(entity.recurringDayModel)
            if (_tmp_11 == null) {
                statement.bindNull(13)
            } else {
                statement.bindString(13, _tmp_11)
            }
            val _tmp_12: Gson = restorationDao.weekConverter.gson as Gson
            val _tmp_15: String? = _tmp_12.toJson(entity.recurringWeekModel)
            if (_tmp_15 == null) {
                statement.bindNull(14)
            } else {
                statement.bindString(14, _tmp_15)
            }
            val _tmp_16: Gson = restorationDao.monthConverter.gson as Gson
            val _tmp_19: String? = _tmp_16.toJson(entity.recurringMonthModel)
            if (_tmp_19 == null) {
                statement.bindNull(15)
            } else {
                statement.bindString(15, _tmp_19)
            }
            val _tmp_20: Gson = restorationDao.yearConverter.gson as Gson
            val _tmp_23: String? = _tmp_20.toJson(entity.recurringYearModel)
            if (_tmp_23 == null) {
                statement.bindNull(16)
            } else {
                statement.bindString(16, _tmp_23)
            }
            // The recurrence end value is stored as plain text.
            val _tmpRestorationRecurEnd: String? = entity.recurringEndvalue
            if (_tmpRestorationRecurEnd == null) {
                statement.bindNull(17)
            } else {
                statement.bindString(17, _tmpRestorationRecurEnd)
            }
            // The key fills the WHERE placeholder at index 18. A null key matches no rows.
            val _tmpRestorationKey_1: String? = entity.restorationKey
            if (_tmpRestorationKey_1 == null) {
                statement.bindNull(18)
            } else {
                statement.bindString(18, _tmpRestorationKey_1)
            }
        }
        else
        {
            // In this branch, placeholders 1, 2 and 6 are nullable strings, 3 and 5 are longs, 4
            // is a 0 or 1 flag, 7 is the converted user id list and 8 is the key.
            val entity = entity as AppticsJwtInfo
            val _tmpmappedDeviceId: String? = entity.mappedDeviceId
            if (_tmpmappedDeviceId == null) {
                statement.bindNull(1)
            } else {
                statement.bindString(1, _tmpmappedDeviceId)
            }
            val _tmpauthToken: String? = entity.authToken
            if (_tmpauthToken == null) {
                statement.bindNull(2)
            } else {
                statement.bindString(2, _tmpauthToken)
            }
            statement.bindLong(3, entity.fetchedTimeInMillis)
            // The boolean is stored as 1 or 0, as in the OrgContacts branch.
            val _tmp: Int = if (entity.isAnonymous) 1 else 0
            statement.bindLong(4, _tmp.toLong())
            statement.bindLong(5, entity.anonymousIdTime)
            val _tmpmappedIdForRefresh: String? = entity.mappedIdForRefresh
            if (_tmpmappedIdForRefresh == null) {
                statement.bindNull(6)
            } else {
                statement.bindString(6, _tmpmappedIdForRefresh)
            }
            val _tmp_1 = (dao as IncludedLayoutBinding).converters
            // Column 7 receives whatever string k_2.g produces for `mappedUserIds`, or SQL NULL
            // when that result is null.
            val _tmp_2: String? = com.bumptech.glide.load.data.k_2.g(entity.mappedUserIds)
            if (_tmp_2 == null) {
                statement.bindNull(7)
            } else {
                statement.bindString(7, _tmp_2)
            }
            // The device id fills the WHERE placeholder at index 8. A null id updates nothing.
            val _tmpmappedDeviceId_1: String? = entity.mappedDeviceId
            if (_tmpmappedDeviceId_1 == null) {
                statement.bindNull(8)
            } else {
                statement.bindString(8, _tmpmappedDeviceId_1)
            }
        }
    }
}
