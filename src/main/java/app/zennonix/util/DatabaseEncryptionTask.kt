/*
 * Converts the plaintext core database in place into a SQLCipher-encrypted file when local data
 * encryption is on. The data is exported into an attached, keyed temp file in the cache directory
 * and its version is copied. The temp file is then renamed over the original once the original has
 * been closed and deleted. Any failure after the file has been opened deletes the temp file and
 * also the original database file.
 */
package app.zennonix.util

import debug.AppticsDebug
import java.io.File
import kotlinx.coroutines.delay
import net.zetetic.database.sqlcipher.SQLiteDatabase

internal suspend fun DatabaseManager.encryptDatabase() {
    if(!ZennonixModule.isLocalDataEncryption()) {
        return
    }
    // The native SQLCipher library has to be loaded before any SQLiteDatabase call below.
    System.loadLibrary("sqlcipher")
    var tempDb: File? = null
    var database: SQLiteDatabase
    var openedDb: SQLiteDatabase? = null
    try {
        val dbFile = context.getDatabasePath("zennonix-core.db")
        if (!dbFile.exists()) {
            return
        }
        // If the file cannot be opened without a key, the function returns and both files stay
        // untouched.
        try {
            database =
                SQLiteDatabase.openDatabase(dbFile.absolutePath, null, SQLiteDatabase.OPEN_READWRITE)
            openedDb = database
        } catch (e: Exception) {
            AppticsDebug.log("ZennonixDBWrapper", e)
            return
        }

        delay(800)

        tempDb = File.createTempFile("temp", ".db", context.cacheDir)
        val passphrase = dbKey.getPassphrase()

        database.rawExecSQL(
            "ATTACH DATABASE '${tempDb.path}' AS encrypted KEY " +
                    "'$passphrase';",
            arrayOf()
        )
        // sqlcipher_export copies the schema and data from main into the attached keyed database.
        database.rawExecSQL("SELECT sqlcipher_export('encrypted');", arrayOf())
        database.rawExecSQL("DETACH DATABASE encrypted;", arrayOf())

        // encrypted tempDb is ready
        val encryptedDatabase = SQLiteDatabase.openDatabase(
            tempDb.path,
            passphrase,
            null,
            SQLiteDatabase.OPEN_READWRITE,
            null
        )
        // Carries the version number across, so the replacement file reports the same version as
        // the plain one.
        encryptedDatabase.version = database.version

        encryptedDatabase.close()

        // remove the existing unencrypted db
        database.close()
        dbFile.delete()

        // rename the temp name
        tempDb.renameTo(dbFile)
    } catch (e: Exception) {
        AppticsDebug.log("ZennonixDBWrapper", e)
        tempDb?.delete()
        try {
            if (openedDb != null && openedDb.isOpen) {
                openedDb.close()
            }
            val dbFile = context.getDatabasePath("zennonix-core.db")
            dbFile?.delete()
        } catch (sqliteError: Exception) {
            AppticsDebug.log("ZennonixDBWrapper", sqliteError)
        }
    }
}
