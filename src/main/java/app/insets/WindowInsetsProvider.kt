/*
 * Reads the current window's insets from WindowManager's currentWindowMetrics, which needs API
 * level 30, and wraps them with WindowInsetsCompat2.wrap, passing null as its first argument.
 */
package app.insets

import android.content.Context
import android.view.WindowManager
import app.lifecycle.WindowInsetsCompat2

object WindowInsetsProvider {

    fun getInsets(context: Context): WindowInsetsCompat2 {
        val windowInsets = context.getSystemService(WindowManager::class.java).currentWindowMetrics.windowInsets
        return WindowInsetsCompat2.wrap(null, windowInsets)
    }
}
