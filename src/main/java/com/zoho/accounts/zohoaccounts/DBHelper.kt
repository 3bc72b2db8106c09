/*
 * Keeps users, their tokens and forced-refresh times in one SQLite file of three tables, reached
 * through one shared helper per application context. APPUSER has one row per ZUID, so saving a
 * user replaces the whole row. IAMOAUTHTOKEN has no key, so a user can hold many rows per token
 * type, and each call to addToken adds another. TOKENREFRESH keeps one time per ZUID and reason.
 * Readers build UserTable and TokenTable objects and wrap them in ZohoUser to get UserData.
 */
package com.zoho.accounts.zohoaccounts

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.zoho.accounts.zohoaccounts.database.TokenTable

/** The SDK's store of users, their tokens and the times of forced token refreshes. */
internal class DBHelper private constructor(private val appContext: Context) :
    SQLiteOpenHelper(appContext, "zohoaccounts.db", null, 1) {

    /**
     * Runs only when the database file does not exist yet. The column order set here is the order
     * readUser and getTokens read by index.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE APPUSER (ZUID TEXT PRIMARY KEY, EMAIL TEXT, DISPLAYNAME TEXT, ONEAUTH INTEGER, LOCATION TEXT," +
                " SCOPES TEXT, BASEURL TEXT, SIGNEDIN INTEGER, LOCALE TEXT, GENDER TEXT, FIRSTNAME TEXT, LASTNAME TEXT," +
                " TIMEZONE TEXT, PHOTOTIME INTEGER, PROFILETIME INTEGER, APPLOCK TEXT, MFABIOMETRIC INTEGER," +
                " MFASETUP INTEGER, LOCATIONMETA TEXT)"
        )
        // Has no primary key, so callers that want one row per type delete old rows before adding
        // new ones.
        db.execSQL("CREATE TABLE IAMOAUTHTOKEN (ZUID TEXT, TOKEN TEXT, EXPIRY INTEGER, SCOPES TEXT, TYPE TEXT, APIDOMAIN TEXT)")
        db.execSQL("CREATE TABLE TOKENREFRESH (ZUID TEXT, REASON TEXT, REFRESHTIME INTEGER, PRIMARY KEY (ZUID, REASON))")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    fun updateOrAddUser(userData: UserData) {
        val values = ContentValues().apply {
            put("ZUID", userData.zuid)
            put("EMAIL", userData.email)
            put("DISPLAYNAME", userData.displayName)
            put("ONEAUTH", if (userData.isSSOAccount) 1 else 0)
            put("LOCATION", userData.location)
            put("SCOPES", userData.currScopes)
            put("BASEURL", userData.baseUrl)
            put("SIGNEDIN", if (userData.isSignedIn) 1 else 0)
            put("LOCALE", userData.locale)
            put("GENDER", userData.gender)
            put("FIRSTNAME", userData.firstName)
            put("LASTNAME", userData.lastName)
            put("TIMEZONE", userData.timeZone)
            put("PHOTOTIME", userData.profilePicUpdatedTime)
            put("PROFILETIME", userData.profileUpdatedTime)
            put("APPLOCK", userData.appLockStatus)
            put("MFABIOMETRIC", if (userData.isMfaWithBioMetricConfigured) 1 else 0)
            put("MFASETUP", if (userData.isMfaSetupCompleted) 1 else 0)
            put("LOCATIONMETA", userData.locationMeta)
        }
        // CONFLICT_REPLACE deletes the old row with the same ZUID and inserts this one, so every
        // column is rewritten from userData, including nulls.
        writableDatabase.insertWithOnConflict("APPUSER", null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    /**
     * Touches only the SIGNEDIN column; signedIn is expected to be 1 or 0, matching how
     * updateOrAddUser stores the flag.
     */
    fun updateIsUserSignedIn(zuid: String, signedIn: Int) {
        writableDatabase.update("APPUSER", ContentValues().apply { put("SIGNEDIN", signedIn) }, "ZUID = ?", arrayOf(zuid))
    }

    fun updateUserScopes(zuid: String, scopes: String) {
        writableDatabase.update("APPUSER", ContentValues().apply { put("SCOPES", scopes) }, "ZUID = ?", arrayOf(zuid))
    }

    /**
     * The user is built with an empty token list, so no token rows are read here; a null zuid
     * gives null.
     */
    fun getUser(zuid: String?): UserData? = getUserTable(zuid)?.let { ZohoUser(it, emptyList()).userData }

    /**
     * Reads every APPUSER row until moveToNext fails; the cursor is closed by use only after
     * toList has consumed the sequence, so the list must be built inside the block.
     */
    fun getAllUsers(): List<UserData> =
        readableDatabase.query("APPUSER", null, null, null, null, null, null).use { cursor ->
            generateSequence { if (cursor.moveToNext()) readUser(cursor) else null }.map { ZohoUser(it, emptyList()).userData }.toList()
        }

    /**
     * Unlike getUser, this loads all of the user's token rows of every type.
     */
    fun getZohoUser(zuid: String?): ZohoUser? = getUserTable(zuid)?.let { ZohoUser(it, getTokens(it.ZUID, null)) }

    /**
     * Returns null for a null zuid or for no matching row, without querying in the first case.
     */
    private fun getUserTable(zuid: String?): UserTable? {
        if (zuid == null) return null
        return readableDatabase.query("APPUSER", null, "ZUID = ?", arrayOf(zuid), null, null, null).use { cursor ->
            if (cursor.moveToFirst()) readUser(cursor) else null
        }
    }

    /**
     * Reads columns by position, so it depends on the column order in onCreate; booleans come back
     * true only for a stored 1.
     */
    private fun readUser(cursor: Cursor) = UserTable().apply {
        ZUID = cursor.getString(0)
        email = cursor.getString(1)
        displayName = cursor.getString(2)
        isOneAuth = cursor.getInt(3)
        location = cursor.getString(4)
        currentScopes = cursor.getString(5)
        baseUrl = cursor.getString(6)
        signedIn = cursor.getInt(7)
        locale = cursor.getString(8)
        gender = cursor.getString(9)
        firstName = cursor.getString(10)
        lastName = cursor.getString(11)
        timeZone = cursor.getString(12)
        profilePicUpdatedTime = cursor.getLong(13)
        profileUpdatedTime = cursor.getLong(14)
        appLockStatus = cursor.getString(15)
        mfaWithBioMetricConfigured = cursor.getInt(16) == 1
        mfaSetupCompleted = cursor.getInt(17) == 1
        locationMeta = cursor.getString(18)
    }

    /**
     * The user's token rows are removed too, so no tokens are left for a zuid without a user row.
     */
    fun deleteUser(zuid: String) {
        writableDatabase.delete("APPUSER", "ZUID = ?", arrayOf(zuid))
        deleteAllToken(zuid)
    }

    /**
     * Plain insert: calling this twice for the same zuid and type leaves two rows.
     */
    fun addToken(zuid: String, type: String, token: String?, expiry: Long, scopes: String?, apiDomain: String?) {
        val values = ContentValues().apply {
            put("ZUID", zuid)
            put("TOKEN", token)
            put("EXPIRY", expiry)
            put("SCOPES", scopes)
            put("TYPE", type)
            put("APIDOMAIN", apiDomain)
        }
        writableDatabase.insert("IAMOAUTHTOKEN", null, values)
    }

    /**
     * Changes every row that matches both zuid and type, leaving SCOPES as stored; with no match
     * nothing is written.
     */
    fun updateToken(zuid: String, type: String, token: String?, expiry: Long, apiDomain: String?) {
        val values = ContentValues().apply {
            put("TOKEN", token)
            put("EXPIRY", expiry)
            put("APIDOMAIN", apiDomain)
        }
        writableDatabase.update("IAMOAUTHTOKEN", values, "ZUID = ? AND TYPE = ?", arrayOf(zuid, type))
    }

    /**
     * The query has no ORDER BY, so when several rows share a type the row returned is whichever
     * SQLite yields first.
     */
    fun getToken(zuid: String, type: String): InternalIAMToken? =
        getTokens(zuid, type).firstOrNull()?.let { InternalIAMToken(it.token, it.expiry, it.scopes, it.type, it.ZUID, it.apiDomain) }

    /**
     * A null type selects the user's rows of every type; otherwise only that type.
     */
    fun getTokens(zuid: String, type: String?): List<TokenTable> {
        val selection = if (type == null) "ZUID = ?" else "ZUID = ? AND TYPE = ?"
        val args = if (type == null) arrayOf(zuid) else arrayOf(zuid, type)
        return readableDatabase.query("IAMOAUTHTOKEN", null, selection, args, null, null, null).use { cursor ->
            generateSequence {
                if (!cursor.moveToNext()) null else TokenTable().apply {
                    ZUID = cursor.getString(0)
                    token = cursor.getString(1)
                    expiry = cursor.getLong(2)
                    scopes = cursor.getString(3)
                    this.type = cursor.getString(4)
                    apiDomain = cursor.getString(5)
                }
            }.toList()
        }
    }

    fun deleteAllToken(zuid: String) {
        writableDatabase.delete("IAMOAUTHTOKEN", "ZUID = ?", arrayOf(zuid))
    }

    /**
     * One row per ZUID and reason: a second call for the same pair replaces the earlier time.
     */
    fun updateLastTokenRefreshTime(zuid: String, reason: String, time: Long) {
        val values = ContentValues().apply {
            put("ZUID", zuid)
            put("REASON", reason)
            put("REFRESHTIME", time)
        }
        writableDatabase.insertWithOnConflict("TOKENREFRESH", null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    companion object {
        private var dbHelper: DBHelper? = null

        /**
         * Synchronized so two threads cannot both build a helper at once. context must not be
         * null.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context?): DBHelper {
            val appContext = context!!.applicationContext
            // A new helper is made only when the application context differs from the one held, so
            // calls within one process share a helper.
            if (dbHelper?.appContext != appContext) dbHelper = DBHelper(appContext)
            return dbHelper!!
        }
    }
}
