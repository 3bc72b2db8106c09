/*
 * Resets three stores reached through the storage's database wrapper inside one runInTransaction
 * block, then logs completion when debug output is on.
 */
package app.zennonix.util

import android.util.Log
import common.ViewUtils

class ResetCompletionRunner(private val storage: ZennonixStorage) {
    suspend fun execute() {
        AppUtils.runWithDatabase(storage.zennonixDBWrapper) {
            ViewUtils.runInTransaction(it){
                it.f().reset()
                it.l().reset()
                it.i().reset()
            }

        }
        if (isDebugEnabled()) Log.d("Zennonix Debug", "ResetZennonix: Reset completed", null)
    }
}
