/*
 * A Room database that hands out one DAO object per kind and builds the SQLite open helper for the
 * seven tables named in TABLES. Room calls createOpenHelper with its configuration. The delegate
 * creates or drops the tables, and onOpen stores the opened database in mDatabase and starts the
 * invalidation tracker. TABLES drives the drops, the row clearing and the tracker, while only
 * CREATE_TABLES creates the tables, so the two lists must name the same tables.
 */
package com.zoho.mail.task.core.database

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.database.update.OrgContactsDaoImpl
import app.notification.data.NotificationDao
import attachments.AttachmentDao
import comments.CommentDao
import groups.GroupDao
import groups.GroupDaoImpl
import orgcontacts.OrgContactsDao
import restoration.RestorationDao
import restoration.RestorationDaoImpl
import search.filter.db.RecentSearchStore
import search.filter.db.SearchRepository
import sectioncount.SectionCountDao
import sectioncount.SectionCountDaoImpl
import tags.TagDao
import tags.TagDaoImpl
import tasklists.TaskListDao
import tasklists.TaskListDaoImpl
import tasks.TaskDao
import tasks.TaskDaoImpl

/**
 * Each DAO is created on first request and the same instance is returned after that.
 */
class ZohoTodoDataBase_Impl : ZohoTodoDataBase() {

    private val groupDao by lazy { GroupDaoImpl(this) }

    private val orgContactsDao by lazy { OrgContactsDaoImpl(this) }

    private val tagDao by lazy { TagDaoImpl(this) }

    /**
     * SearchRepository stands in as the RecentSearchStore, which getRecentSearchDao returns for
     * the RecentSearches table.
     */
    private val recentSearchDao by lazy { SearchRepository(this) }

    private val taskDao by lazy { TaskDaoImpl(this) }

    /**
     * The object overrides nothing and takes no database reference, so every call goes to
     * AttachmentDao's own bodies. No table in TABLES belongs to it, and the same holds for
     * commentDao and notificationDao.
     */
    private val attachmentDao by lazy { object : AttachmentDao {} }

    private val commentDao by lazy { object : CommentDao {} }

    private val taskListDao by lazy { TaskListDaoImpl(this) }

    private val sectionCountDao by lazy { SectionCountDaoImpl(this) }

    /**
     * Despite the field's name, this is the RestorationDao over the Restoration table, and
     * getReminderDao returns it.
     */
    private val reminderDao by lazy { RestorationDaoImpl(this) }

    private val notificationDao by lazy { object : NotificationDao {} }

    override fun getGroupDao(): GroupDao = groupDao

    override fun getOrgContactsDao(): OrgContactsDao = orgContactsDao

    override fun getTagDao(): TagDao = tagDao

    override fun getRecentSearchDao(): RecentSearchStore = recentSearchDao

    override fun getTaskDao(): TaskDao = taskDao

    override fun getAttachmentDao(): AttachmentDao = attachmentDao

    override fun getCommentDao(): CommentDao = commentDao

    override fun getTaskListDao(): TaskListDao = taskListDao

    override fun getSectionCountDao(): SectionCountDao = sectionCountDao

    override fun getReminderDao(): RestorationDao = reminderDao

    override fun getNotificationDao(): NotificationDao = notificationDao

    /**
     * IDENTITY_HASH is passed as both the identity hash and the legacy hash. When an existing file
     * is opened, RoomOpenHelper checks it against the row in room_master_table, so changing the
     * string without changing VERSION makes that check fail on existing files.
     */
    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        val openCallback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(VERSION) {
            override fun createAllTables(db: SupportSQLiteDatabase) {
                // Every statement uses IF NOT EXISTS, so rerunning them on a file that already has
                // a table leaves that table and its rows as they are.
                CREATE_TABLES.forEach { db.execSQL(it) }
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // The fixed id keeps a single row, and INSERT OR REPLACE overwrites it whenever
                // the tables are created again.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '$IDENTITY_HASH')")
            }

            override fun dropAllTables(db: SupportSQLiteDatabase) {
                // Only the names in TABLES are dropped. room_master_table stays, and its row is
                // replaced the next time createAllTables runs.
                TABLES.forEach { db.execSQL("DROP TABLE IF EXISTS `$it`") }
            }

            override fun onCreate(db: SupportSQLiteDatabase) {
                // mCallbacks is null when no callbacks were added, and the safe call then skips
                // them.
                mCallbacks?.forEach { it.onCreate(db) }
            }

            override fun onOpen(db: SupportSQLiteDatabase) {
                // The database is stored before the tracker and the callbacks run, so they all see
                // the opened instance.
                mDatabase = db
                internalInitInvalidationTracker(db)
                mCallbacks?.forEach { it.onOpen(db) }
            }
        }, IDENTITY_HASH, IDENTITY_HASH)
        // The file name comes from config.name. A null name gives an in-memory database with
        // SupportSQLiteOpenHelper.
        val sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
            .name(config.name).callback(openCallback).build()
        return config.sqliteOpenHelperFactory.create(sqliteConfig)
    }

    /**
     * There are no shadow tables and no views, so the tracker watches exactly the TABLES names.
     * Writes to any other table notify no observer.
     */
    override fun createInvalidationTracker(): InvalidationTracker =
        InvalidationTracker(this, HashMap(0), HashMap(0), *TABLES)

    /**
     * This throws if called on the main thread. It deletes every row of each TABLES table in one
     * transaction. If a delete throws, setTransactionSuccessful is never reached, and
     * endTransaction rolls all of them back.
     */
    override fun clearAllTables() {
        super.assertNotMainThread()
        val db = super.openHelper.writableDatabase
        try {
            super.beginTransaction()
            TABLES.forEach { db.execSQL("DELETE FROM `$it`") }
            super.setTransactionSuccessful()
        } finally {
            super.endTransaction()
            // These steps run in finally, so they also run after a failed delete. The FULL
            // checkpoint writes the WAL back into the main file, and the cursor is closed at once.
            db.query("PRAGMA wal_checkpoint(FULL)").close()
            // VACUUM cannot run inside a transaction, so it is skipped when an outer transaction
            // is still open on this connection.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM")
            }
        }
    }

    /**
     * Every DAO maps to an empty list, so none of them asks Room for a type converter.
     */
    override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> = mapOf(
        GroupDao::class.java to emptyList(),
        OrgContactsDao::class.java to emptyList(),
        TagDao::class.java to emptyList(),
        RecentSearchStore::class.java to emptyList(),
        TaskDao::class.java to emptyList(),
        AttachmentDao::class.java to emptyList(),
        CommentDao::class.java to emptyList(),
        TaskListDao::class.java to emptyList(),
        SectionCountDao::class.java to emptyList(),
        RestorationDao::class.java to emptyList(),
        NotificationDao::class.java to emptyList(),
    )

    private companion object {
        const val VERSION = 3
        const val IDENTITY_HASH = "ztask-db-3"
        // The array order is the order of drops, deletes and tracker registration. Each name must
        // match a table in CREATE_TABLES exactly, quoting aside.
        val TABLES = arrayOf("OrgContacts", "Groups", "Tags", "RecentSearches", "TasksList", "SectionCount", "Restoration")
        // OrgContacts is keyed by contactId and Restoration by restorationKey. SectionCount is
        // keyed by the pair (userId, key), so a user holds one count per key. The other four
        // tables get autoincrement ids.
        val CREATE_TABLES = listOf(
            "CREATE TABLE IF NOT EXISTS `OrgContacts` (`contactId` TEXT NOT NULL, `contactType` TEXT, `contactZuId` TEXT, `createdTime` INTEGER NOT NULL, `emails` TEXT, `firstName` TEXT, `gender` TEXT, `isOrg` TEXT, `isWritable` INTEGER NOT NULL, `lastName` TEXT, `nickName` TEXT, `photoUrl` TEXT, `primaryEmailId` TEXT, `status` INTEGER NOT NULL, `updatedTime` INTEGER NOT NULL, `usageCount` INTEGER NOT NULL, `zid` INTEGER NOT NULL, `weightage` INTEGER NOT NULL, PRIMARY KEY(`contactId`))",
            "CREATE TABLE IF NOT EXISTS `Groups` (`groupId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER NOT NULL, `owner` TEXT, `ucount` INTEGER NOT NULL, `ladt` TEXT, `moderatorZuids` TEXT, `name` TEXT, `ownerZuid` TEXT, `disabled` INTEGER NOT NULL, `hidden` INTEGER NOT NULL, `isfav` INTEGER NOT NULL, `users` TEXT, `groupCount` TEXT, `type` INTEGER NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `Tags` (`tagIdAuto` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sequence` INTEGER NOT NULL, `tagId` INTEGER NOT NULL, `tagColor` TEXT, `tagName` TEXT)",
            "CREATE TABLE IF NOT EXISTS `RecentSearches` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `filters` TEXT NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `TasksList` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `entityId` TEXT NOT NULL, `groupId` TEXT NOT NULL, `taskTitle` TEXT NOT NULL, `assignee` TEXT NOT NULL, `showDelete` INTEGER NOT NULL, `subTaskCount` TEXT NOT NULL, `status` TEXT NOT NULL, `dueDate` TEXT NOT NULL, `priority` TEXT NOT NULL, `description` TEXT NOT NULL, `mode` TEXT NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `SectionCount` (`userId` TEXT NOT NULL, `key` TEXT NOT NULL, `count` TEXT NOT NULL, PRIMARY KEY(`userId`, `key`))",
            "CREATE TABLE IF NOT EXISTS `Restoration` (`restorationKey` TEXT NOT NULL, `restorationText` TEXT NOT NULL, `restorationEntityId` TEXT NOT NULL, `restorationGroupId` TEXT NOT NULL, `restorationCatId` TEXT NOT NULL, `restorationParentCommentId` TEXT NOT NULL, `restorationAssignees` TEXT, `reminderModel` TEXT, `tagModel` TEXT, `subtasks` TEXT, `pathValue` TEXT NOT NULL, `recurringType` TEXT NOT NULL, `recurringDayModel` TEXT, `recurringWeekModel` TEXT, `recurringMonthModel` TEXT, `recurringYearModel` TEXT, `recurringEndvalue` TEXT, PRIMARY KEY(`restorationKey`))",
        )
    }
}
