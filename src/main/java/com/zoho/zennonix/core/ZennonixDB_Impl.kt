package com.zoho.zennonix.core

import adapters.DeletionAdapter
import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import callbacks.OpenHelperDelegate
import deviceinfo.DeviceInfoDao
import engagement.CopyTaskBinding
import events.IncludedLayoutBinding
import app.feedback.AttachmentStore
import app.feedback.TagCreationBinding
import migration.AutoMigrationSpec
import migration.Migration
import sqlite.OpenHelper
import sqlite.OpenHelperConfiguration
import sqlite.SqlDatabase
import sqliteframework.FrameworkOpenHelper
import stats.AnrStatsDao
import stats.CrashStatsDao
import stats.NonFatalStatsDao
import storage.InsertionAdapter
import app.notifications.ItemBinding
import storage.SharedStatement
import user.LoginFragmentBinding
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.HashSet

/**
 * Each DAO is created on first request and the same instance is returned after that.
 */
internal class ZennonixDB_Impl : ZennonixDB() {

    private val deviceInfoDao by lazy {
        DeviceInfoDao().apply {
            database = this@ZennonixDB_Impl
            insertionAdapter = InsertionAdapter(this@ZennonixDB_Impl, 6)
            deletionAdapter = DeletionAdapter(this@ZennonixDB_Impl, 2)
            sharedStatement = SharedStatement(this@ZennonixDB_Impl, 20)
        }
    }

    private val userInfoDao by lazy { LoginFragmentBinding(this) }

    private val engagementStatsDao by lazy { IncludedLayoutBinding(this) }

    private val crashStatsDao by lazy { CopyTaskBinding(this) }

    private val pnStatsDao by lazy { NonFatalStatsDao(this) }

    private val nonFatalStatsDao by lazy { CrashStatsDao(this) }

    private val feedbackDao by lazy { TagCreationBinding(this) }

    private val attachmentDao by lazy { AttachmentStore(this) }

    private val anrStatsDao by lazy { AnrStatsDao(this) }

    private val jwtInfoDao by lazy { ItemBinding(this) }

    override fun anrStatsDao(): AnrStatsDao {
        return anrStatsDao
    }

    public override fun attachmentDao(): AttachmentStore {
        return attachmentDao
    }

    public override fun nonFatalStatsDao(): CrashStatsDao {
        return nonFatalStatsDao
    }

    public override fun deviceInfoDao(): DeviceInfoDao {
        return deviceInfoDao
    }

    public override fun crashStatsDao(): CopyTaskBinding {
        return crashStatsDao

    }

    public override fun feedbackDao(): TagCreationBinding {
        return feedbackDao
    }

    public override fun engagementStatsDao(): IncludedLayoutBinding {
        return engagementStatsDao

    }

    public override fun pnStatsDao(): NonFatalStatsDao {
        return pnStatsDao
    }

    public override fun jwtInfoDao(): ItemBinding {
        return jwtInfoDao
    }

    public override fun userInfoDao(): LoginFragmentBinding {
        return userInfoDao
    }



    override fun createOpenHelper(config: DatabaseConfiguration): OpenHelper {
        val _openCallback: RoomOpenHelper = RoomOpenHelper(
            config,
            OpenHelperDelegate(this, 2),
            "604ca822edc81379206ca257df7be2f3",
            "0ff0f9a3d603a0d8627122693ddfebb8"
        )
        val _sqliteConfig: OpenHelperConfiguration =
            OpenHelperConfiguration(config.context, config.name, _openCallback, false, false)
        // The helper comes from the factory in the configuration, so the caller picks the SQLite
        // implementation.
        val _helper: OpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
        return _helper
    }

    override fun createInvalidationTracker(): InvalidationTracker {
        val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
        val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
        // Tracks the same ten tables that clearAllTables empties, with no shadow tables or views;
        // a new table has to be added to both lists.
        return InvalidationTracker(
            this,
            _shadowTablesMap,
            _viewTables,
            "ZennonixDeviceInfo",
            "ZennonixJwtInfo",
            "ZennonixUserInfo",
            "EngagementStats",
            "NonFatalStats",
            "CrashStats",
            "FeedbackEntity",
            "AttachmentEntity",
            "ANRStats",
            "PNStats"
        )
    }

    override fun clearAllTables() {
        // Deleting every table and running VACUUM block, so this refuses to run on the main
        // thread.
        super.assertNotMainThread()
        // Throws ClassCastException if the configured factory returns a helper other than
        // FrameworkOpenHelper.
        val _db: SqlDatabase = (super.getOpenHelper() as FrameworkOpenHelper).getWritableDatabase()
        try {
            // All deletes share one transaction, so if one fails none is committed, because
            // setTransactionSuccessful is never reached.
            super.beginTransaction()
            _db.execSql("DELETE FROM `ZennonixDeviceInfo`")
            _db.execSql("DELETE FROM `ZennonixJwtInfo`")
            _db.execSql("DELETE FROM `ZennonixUserInfo`")
            _db.execSql("DELETE FROM `EngagementStats`")
            _db.execSql("DELETE FROM `NonFatalStats`")
            _db.execSql("DELETE FROM `CrashStats`")
            _db.execSql("DELETE FROM `FeedbackEntity`")
            _db.execSql("DELETE FROM `AttachmentEntity`")
            _db.execSql("DELETE FROM `ANRStats`")
            _db.execSql("DELETE FROM `PNStats`")
            super.setTransactionSuccessful()
        } finally {
            // Ending the transaction in finally closes it even when a delete throws.
            super.endTransaction()
            // The checkpoint copies the write-ahead log into the main file before VACUUM, so the
            // cleared pages can be reclaimed.
            _db.query("PRAGMA wal_checkpoint(FULL)").close()
            // SQLite rejects VACUUM inside a transaction, so it is skipped while an outer
            // transaction is still open.
            if (!_db.inTransaction()) {
                _db.execSql("VACUUM")
            }
        }
    }

    /**
     * Every DAO class maps to an empty list, so none of them needs a type converter.
     */
    override fun getRequiredTypeConverters(): Map<Class<*>, List<Any>> {
        val _typeConvertersMap: HashMap<Class<*>, List<Any>> = HashMap<Class<*>, List<Any>>()
        _typeConvertersMap.put(DeviceInfoDao::class.java, Collections.emptyList())
        _typeConvertersMap.put(
            LoginFragmentBinding::class.java,
            Collections.emptyList()
        )
        _typeConvertersMap.put(
            IncludedLayoutBinding::class.java,
            Collections.emptyList()
        )
        _typeConvertersMap.put(
            CopyTaskBinding::class.java,
            Collections.emptyList()
        )
        _typeConvertersMap.put(
            NonFatalStatsDao::class.java,
            Collections.emptyList()
        )
        _typeConvertersMap.put(
            CrashStatsDao::class.java,
            Collections.emptyList()
        )
        _typeConvertersMap.put(
            TagCreationBinding::class.java,
            Collections.emptyList()
        )
        _typeConvertersMap.put(
            AttachmentStore::class.java,
            Collections.emptyList()
        )
        _typeConvertersMap.put(AnrStatsDao::class.java, Collections.emptyList())
        _typeConvertersMap.put(ItemBinding::class.java, Collections.emptyList())
        return _typeConvertersMap
    }

    override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
        val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> =
            HashSet<Class<out AutoMigrationSpec>>()
        return _autoMigrationSpecsSet
    }

    override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        // No auto migrations or specs are declared, so both lists stay empty.
        val _autoMigrations: List<Migration> = Arrays.asList(*arrayOf<Migration>())
        return _autoMigrations
    }
}
