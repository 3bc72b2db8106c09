package com.zoho.mail.task.core.database

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement

/** Runs [sql] with its `?` bound to [args] in order and maps every row with [read]. */
fun <T> RoomDatabase.queryRows(sql: String, args: Array<String>, read: (Cursor) -> T): List<T> {
    val statement = RoomSQLiteQuery.acquire(sql, args.size)
    args.forEachIndexed { index, arg -> statement.bindString(index + 1, arg) }
    val cursor = query(statement, null)
    try {
        val rows = ArrayList<T>(cursor.count)
        while (cursor.moveToNext()) rows.add(read(cursor))
        return rows
    } finally {
        cursor.close()
        statement.release()
    }
}

fun SupportSQLiteStatement.bindText(index: Int, value: String?) {
    if (value == null) bindNull(index) else bindString(index, value)
}

/** Empties a table with [clear] and runs [insert], in one transaction. */
fun RoomDatabase.replaceAll(clear: SharedSQLiteStatement, insert: () -> Unit) {
    runInTransaction {
        val statement = clear.acquire()
        try {
            statement.executeUpdateDelete()
        } finally {
            clear.release(statement)
        }
        insert()
    }
}
