/*
 * Reads and writes the crash, non-fatal and ANR tables through Room's writable database with raw
 * SQL. ExceptionStatsDao holds the queries shared by both exception tables, keyed by a table name.
 * CrashStatsDao and NonFatalStatsDao fix that name and add alias methods, while AnrStatsDao only
 * inserts. The methods add rows, read them by id or group, adjust attempt and failure counters,
 * stamp send times, and prune rows by attempts, age or missing device.
 */
package app.zennonix.crash

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import androidx.room.RoomDatabase

/** The rows of one exception table (CrashStats or NonFatalStats); every value goes in as a statement parameter. */
open class ExceptionStatsDao(private val database: RoomDatabase, private val table: String) {

    /**
     * Read on every use, so each call asks the helper for its writable database instead of keeping
     * one.
     */
    private val db get() = database.openHelper.writableDatabase

    /**
     * Builds one "?" per id, so 3 ids give "?,?,?" and each id binds as a parameter. An empty list
     * gives "IN ()", which SQLite accepts and which matches no rows.
     */
    private fun placeholders(count: Int) = List(count) { "?" }.joinToString(",")

    /**
     * trackedRowId is written to the lastSyncTime column, the reverse of read. rowId is not
     * written, so the returned value is the id the insert gives the row.
     */
    fun insertStats(stats: CrashStatsRecord): Long = db.insert(table, SQLiteDatabase.CONFLICT_ABORT, ContentValues().apply {
        put("deviceRowId", stats.appInfoId)
        put("userRowId", stats.networkId)
        put("timestamp", stats.timestamp)
        put("statJson", stats.statJson)
        put("sessionStartTime", stats.sessionStartTime)
        put("syncAttempts", stats.syncAttempts)
        put("firstSyncAttemptTime", stats.firstSyncAttemptTime)
        put("lastSyncTime", stats.trackedRowId)
        put("syncFailedCounter", stats.syncFailedCounter)
    })

    /**
     * Returns 0 when the query yields no row.
     */
    fun count(): Int = db.query("SELECT COUNT(*) FROM `$table`").use { if (it.moveToFirst()) it.getInt(0) else 0 }

    /**
     * Rows come back ordered by timestamp, then rowId, not in the order of ids. Ids with no row
     * are skipped, and a repeated id yields its row once.
     */
    fun getStatsFromRowIds(ids: List<Int>): List<CrashStatsRecord> =
        db.query("SELECT * FROM `$table` WHERE rowId IN (${placeholders(ids.size)}) ORDER BY timestamp, rowId", ids.toTypedArray()).use { cursor ->
            generateSequence { if (cursor.moveToNext()) read(cursor) else null }.toList()
        }

    /** Saves the attempt figures of the given rows. */
    fun updateStats(stats: List<CrashStatsRecord>) {
        // Runs one UPDATE per record, keyed by rowId; lastSyncTime and syncFailedCounter keep
        // their stored values.
        stats.forEach {
            db.execSQL("UPDATE `$table` SET syncAttempts = ?, firstSyncAttemptTime = ? WHERE rowId = ?", arrayOf(it.syncAttempts, it.firstSyncAttemptTime, it.rowId))
        }
    }

    fun deleteSentStats(ids: List<Int>) = db.execSQL("DELETE FROM `$table` WHERE rowId IN (${placeholders(ids.size)})", ids.toTypedArray())

    /**
     * Increments in SQL, so the counter rises from whatever value is stored, not from a value read
     * earlier.
     */
    fun failedToSyncStats(ids: List<Int>) =
        db.execSQL("UPDATE `$table` SET syncFailedCounter = syncFailedCounter + 1 WHERE rowId IN (${placeholders(ids.size)})", ids.toTypedArray())

    /** Takes back the attempt a send that never reached the server counted, and restores the last send time. */
    fun resetAttempts(ids: List<Int>, lastSyncTime: Long) =
        db.execSQL("UPDATE `$table` SET syncAttempts = MAX(syncAttempts - 1, 0), lastSyncTime = ? WHERE rowId IN (${placeholders(ids.size)})", arrayOf<Any>(lastSyncTime, *ids.toTypedArray()))

    /**
     * The time is bound first because its placeholder comes before the IN list. With ids [4, 9]
     * and time T, the bound array is [T, 4, 9].
     */
    fun setLastSyncTime(ids: List<Int>, lastSyncTime: Long) =
        db.execSQL("UPDATE `$table` SET lastSyncTime = ? WHERE rowId IN (${placeholders(ids.size)})", arrayOf<Any>(lastSyncTime, *ids.toTypedArray()))

    /**
     * MIN(timestamp) becomes firstAttemptTimestamp, so a pair with rows at 100 and 250 reports
     * 100. The query has no ORDER BY, so groups come back in no set order.
     */
    fun groupStats(): List<StatsGroup> =
        db.query("SELECT deviceRowId, userRowId, MIN(timestamp) FROM `$table` GROUP BY deviceRowId, userRowId").use { cursor ->
            generateSequence { if (cursor.moveToNext()) StatsGroup(cursor.getInt(0), cursor.getInt(1), cursor.getLong(2)) else null }.toList()
        }

    /** The group's next row after the one at (timestamp, rowId), oldest first. */
    fun getRecord(deviceRowId: Int, userRowId: Int, rowId: Int, timestamp: Long): CrashStatsRecord? =
        db.query(
            "SELECT * FROM `$table` WHERE deviceRowId = ? AND userRowId = ? AND (timestamp > ? OR (timestamp = ? AND rowId > ?)) ORDER BY timestamp, rowId LIMIT 1",
            arrayOf(deviceRowId, userRowId, timestamp, timestamp, rowId)
        ).use { if (it.moveToFirst()) read(it) else null }

    /**
     * The comparison is strictly greater: with limit 3, rows at 3 attempts stay and rows at 4 are
     * deleted.
     */
    fun deleteStatsExceedingLimit(limit: Int) = db.execSQL("DELETE FROM `$table` WHERE syncAttempts > ?", arrayOf(limit))

    /**
     * firstSyncAttemptTime 0, a new record's default, never matches, so only rows first attempted
     * before cutoff are removed.
     */
    fun deleteStatsSentEarlierThanOneWeek(cutoff: Long) =
        db.execSQL("DELETE FROM `$table` WHERE firstSyncAttemptTime > 0 AND firstSyncAttemptTime < ?", arrayOf(cutoff))

    /** Rows stored with no device can never be sent. */
    fun deleteStaleStats() = db.execSQL("DELETE FROM `$table` WHERE deviceRowId = ?", arrayOf(-1))

    /**
     * Columns are looked up by name, so a table missing one makes getColumnIndexOrThrow throw.
     */
    private fun read(cursor: Cursor): CrashStatsRecord {
        fun column(name: String) = cursor.getColumnIndexOrThrow(name)
        return CrashStatsRecord(cursor.getInt(column("deviceRowId")), cursor.getInt(column("userRowId"))).apply {
            rowId = cursor.getInt(column("rowId"))
            timestamp = cursor.getLong(column("timestamp"))
            statJson = cursor.getString(column("statJson"))
            sessionStartTime = cursor.getLong(column("sessionStartTime"))
            syncAttempts = cursor.getInt(column("syncAttempts"))
            firstSyncAttemptTime = cursor.getLong(column("firstSyncAttemptTime"))
            trackedRowId = cursor.getLong(column("lastSyncTime"))
            syncFailedCounter = cursor.getInt(column("syncFailedCounter"))
        }
    }
}

/** The CrashStats table under the names the crash steps call. */
class CrashStatsDao(database: RoomDatabase) : ExceptionStatsDao(database, "CrashStats") {
    fun deleteSentCrashStats(ids: List<Int>) = deleteSentStats(ids)

    fun failedToSyncCrashStats(ids: List<Int>) = failedToSyncStats(ids)

    fun groupCrashStats() = groupStats()
}

/** The NonFatalStats table under the names the non-fatal steps call. */
class NonFatalStatsDao(database: RoomDatabase) : ExceptionStatsDao(database, "NonFatalStats") {
    fun getNonFatalStatsFromRowIds(ids: List<Int>) = getStatsFromRowIds(ids)

    fun deleteSentNonFatalStats(ids: List<Int>) = deleteSentStats(ids)

    fun failedToSyncNonFatalStats(ids: List<Int>) = failedToSyncStats(ids)

    fun groupNonFatalStats() = groupStats()
}

/** The ANRStats table. */
class AnrStatsDao(private val database: RoomDatabase) {
    fun insertANRStats(stats: AnrStats): Long = database.openHelper.writableDatabase.insert("ANRStats", SQLiteDatabase.CONFLICT_ABORT, ContentValues().apply {
        put("deviceRowId", stats.appId)
        put("userRowId", stats.userStatsId)
        put("happenedAt", stats.startTime)
        put("anrJson", stats.anrJson)
        put("sessionStartTime", stats.sessionStartTime)
    })
}
