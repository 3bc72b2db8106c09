/*
 * Hand-written Room database for the SDK's feedback, attachment, engagement and crash-module
 * tables. createOpenHelper gives Room a delegate that creates or drops every table from the
 * companion's SQL and name lists and records a fixed identity hash. The invalidation tracker,
 * clearAllTables and the drop step all reuse those name arrays, so the lists must stay in step.
 * Each DAO is created the first time it is requested and is bound to this instance.
 */
package com.zoho.zennonix.core

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.feedback.FeedbackAttachmentDao
import app.feedback.FeedbackDao
import engagement.EngagementDao
import app.zennonix.crash.AnrStatsDao
import app.zennonix.crash.CrashStatsDao
import app.zennonix.crash.NonFatalStatsDao

class ZennonixDB_Impl : ZennonixDB() {

    /**
     * Every DAO is built on its first request and reused afterwards, so each accessor returns the
     * same object for the life of this database.
     */
    private val feedbackDao by lazy { FeedbackDao(this) }

    private val attachmentDao by lazy { FeedbackAttachmentDao(this) }

    private val crashStatsDao by lazy { CrashStatsDao(this) }

    private val nonFatalStatsDao by lazy { NonFatalStatsDao(this) }

    private val anrStatsDao by lazy { AnrStatsDao(this) }

    override fun crashStatsDao(): CrashStatsDao = crashStatsDao

    override fun nonFatalStatsDao(): NonFatalStatsDao = nonFatalStatsDao

    override fun anrStatsDao(): AnrStatsDao = anrStatsDao

    override fun attachmentDao(): FeedbackAttachmentDao {
        return attachmentDao
    }

    override fun feedbackDao(): FeedbackDao {
        return feedbackDao
    }

    private val engagementDao by lazy { EngagementDao(this) }

    override fun engagementDao(): EngagementDao {
        return engagementDao
    }

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        val openCallback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(VERSION) {
            override fun createAllTables(db: SupportSQLiteDatabase) {
                // Runs the feedback and engagement tables first, then the three crash tables, and
                // finally writes the master table.
                CREATE_TABLES.forEach { db.execSQL(it) }
                CRASH_TABLES.forEach { db.execSQL(it) }
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // The single row with id 42 stores IDENTITY_HASH, and RoomOpenHelper reads it back
                // on later opens to compare against the expected hash; INSERT OR REPLACE keeps it
                // to one row.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '$IDENTITY_HASH')")
            }

            override fun dropAllTables(db: SupportSQLiteDatabase) {
                // Uses IF EXISTS so the drop still succeeds when a table was never created.
                TABLES.forEach { db.execSQL("DROP TABLE IF EXISTS `$it`") }
                CRASH_TABLE_NAMES.forEach { db.execSQL("DROP TABLE IF EXISTS `$it`") }
            }

            override fun onCreate(db: SupportSQLiteDatabase) {
                mCallbacks?.forEach { it.onCreate(db) }
            }

            override fun onOpen(db: SupportSQLiteDatabase) {
                // The database handle and the invalidation tracker are set up before the
                // registered callbacks run, so those callbacks get a fully open database.
                mDatabase = db
                internalInitInvalidationTracker(db)
                mCallbacks?.forEach { it.onOpen(db) }
            }
        }, IDENTITY_HASH, IDENTITY_HASH)
        // The file name comes from config.name, and the file is opened through whatever factory
        // the configuration supplies.
        val sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
            .name(config.name).callback(openCallback).build()
        return config.sqliteOpenHelperFactory.create(sqliteConfig)
    }

    override fun createInvalidationTracker(): InvalidationTracker {
        // Tracks the tables that clearAllTables empties, with no shadow tables or views; a new
        // table has to be added to both lists.
        return InvalidationTracker(this, HashMap(0), HashMap(0), *TABLES, *CRASH_TABLE_NAMES)
    }

    override fun clearAllTables() {
        // Throws if called on the main thread, unless the builder allowed main-thread queries.
        super.assertNotMainThread()
        val _db = super.openHelper.writableDatabase
        try {
            super.beginTransaction()
            // The feedback and engagement tables are named one by one here, while the crash tables
            // come from CRASH_TABLE_NAMES; any new table has to be added in this method as well.
            _db.execSQL("DELETE FROM `FeedbackEntity`")
            _db.execSQL("DELETE FROM `AttachmentEntity`")
            _db.execSQL("DELETE FROM `EngagementEntity`")
            CRASH_TABLE_NAMES.forEach { _db.execSQL("DELETE FROM `$it`") }
            super.setTransactionSuccessful()
        } finally {
            // If setTransactionSuccessful was never reached, endTransaction rolls back. After
            // that, the WAL checkpoint moves committed pages into the main file so VACUUM can
            // shrink it. VACUUM is skipped while an outer transaction is still open, because
            // SQLite refuses VACUUM inside a transaction.
            super.endTransaction()
            _db.query("PRAGMA wal_checkpoint(FULL)").close()
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM")
            }
        }
    }

    /**
     * Lists every DAO, each with no required type converters.
     */
    override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> = mapOf(
        FeedbackDao::class.java to emptyList(),
        FeedbackAttachmentDao::class.java to emptyList(),
        EngagementDao::class.java to emptyList(),
        CrashStatsDao::class.java to emptyList(),
        NonFatalStatsDao::class.java to emptyList(),
        AnrStatsDao::class.java to emptyList(),
    )

    private companion object {
        // VERSION goes to the open delegate. IDENTITY_HASH is written to room_master_table and is
        // also passed as both the expected hash and the legacy hash when a file is opened.
        const val VERSION = 2
        const val IDENTITY_HASH = "zennonix-db-2"
        val TABLES = arrayOf("FeedbackEntity", "AttachmentEntity",
            "EngagementEntity")
        val CREATE_TABLES = listOf(
            "CREATE TABLE IF NOT EXISTS `FeedbackEntity` (`rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER NOT NULL, `retryCount` INTEGER NOT NULL, `syncStatus` INTEGER NOT NULL, `sessionId` TEXT NOT NULL, `createdTime` INTEGER NOT NULL, `message` TEXT NOT NULL, `feedInfo` TEXT NOT NULL, `guestInfo` TEXT NOT NULL, `deviceRowId` INTEGER NOT NULL, `userRowId` INTEGER NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `AttachmentEntity` (`rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `feedbackRowId` INTEGER NOT NULL, `fileUri` TEXT NOT NULL, `isLogFile` INTEGER NOT NULL, `isDiagnosticsFile` INTEGER NOT NULL, `isImageFile` INTEGER NOT NULL, `syncFailedCounter` INTEGER NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `EngagementEntity` (`rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `appId` INTEGER NOT NULL, `event` TEXT NOT NULL, `createdTime` INTEGER NOT NULL)",
        )
        // The crash module's tables: stored crashes and non-fatals (same columns) and ANRs.
        val CRASH_TABLE_NAMES = arrayOf("CrashStats", "NonFatalStats", "ANRStats")
        // Builds the CrashStats and NonFatalStats statements from one template and then appends
        // ANRStats, which gives three statements in the same order as CRASH_TABLE_NAMES.
        val CRASH_TABLES = listOf("CrashStats", "NonFatalStats").map {
            "CREATE TABLE IF NOT EXISTS `$it` (`rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `deviceRowId` INTEGER NOT NULL, `userRowId` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `statJson` TEXT NOT NULL, `sessionStartTime` INTEGER NOT NULL, `syncAttempts` INTEGER NOT NULL, `firstSyncAttemptTime` INTEGER NOT NULL, `lastSyncTime` INTEGER NOT NULL, `syncFailedCounter` INTEGER NOT NULL)"
        } + "CREATE TABLE IF NOT EXISTS `ANRStats` (`rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `deviceRowId` INTEGER NOT NULL, `userRowId` INTEGER NOT NULL, `happenedAt` INTEGER NOT NULL, `anrJson` TEXT NOT NULL, `sessionStartTime` INTEGER NOT NULL)"
    }
}
