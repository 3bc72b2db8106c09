/*
 * Bundles the main preferences and the database wrapper that both reset runners read.
 */
package app.zennonix.util

import android.content.Context
import android.content.SharedPreferences

class ZennonixStorage(context: Context, val preference: SharedPreferences,
                     val zennonixDBWrapper : DatabaseManager
                    )
