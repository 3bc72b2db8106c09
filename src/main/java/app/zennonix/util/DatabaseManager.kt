package app.zennonix.util

import android.content.Context
import androidx.room.Room
import com.zoho.zennonix.core.ZennonixDB

// Opens the SDK's database on first use.
class DatabaseManager(val context: Context) {
    val db: ZennonixDB by lazy {
        Room.databaseBuilder(context, ZennonixDB::class.java, "zennonix-core.db").build()
    }
}
