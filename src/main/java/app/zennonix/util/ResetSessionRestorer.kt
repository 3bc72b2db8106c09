/*
 * Wipes the main preferences and every registered module's preferences while keeping a few values.
 * It reads randomId, key and deviceTrackingStatus first, clears every preference file on the IO
 * dispatcher, then writes the kept values and the current data center back before passing the
 * database wrapper to runWithDatabase.
 */
package app.zennonix.util

import android.util.Log
import analytics.startup.ZennonixInitializer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ResetSessionRestorer(private val storage: ZennonixStorage) {


    suspend fun execute() {
        val pref = storage.preference

        if (isDebugEnabled()) Log.d("Zennonix Debug", "ResetZennonix: Call to reset", null)

        // values that survive the reset
        val savedDataSet =
            setOf("randomId", "key", "deviceTrackingStatus").associateWith {
                // deviceTrackingStatus falls back to 4 when absent, so only the two string entries
                // can be null.
                when (it) {
                    "randomId" -> pref.getString("randomId", null)
                    "key" -> pref.getString("key", null)
                    "deviceTrackingStatus" -> pref.getInt(
                        "deviceTrackingStatus",
                        4
                    )

                    else -> null
                }
            }

        withContext(Dispatchers.IO) {
            storage.preference.edit().run {
                clear()
                apply()
            }
            ZennonixModule.modulesRegistry.forEach {
                it.preference.edit().run {
                    clear()
                    apply()
                }
            }
        }

        pref.edit().run {
            savedDataSet.forEach {
                // Values are held as Any?, so strings are written via toString and the tracking
                // status via toString().toInt(). For example, 4 becomes "4" and then 4 again.
                when (it.key) {
                    "randomId" -> {
                        if (it.value != null) putString("randomId", it.value.toString())
                    }

                    "key" -> {
                        if (it.value != null) putString("key", it.value.toString())
                    }

                    "deviceTrackingStatus" -> {
                        // deviceTrackingStatus is restored only once ZennonixInitializer is
                        // initialized; otherwise it stays cleared.
                        if (ZennonixInitializer.initialized) putInt(
                            "deviceTrackingStatus",
                            it.value.toString().toInt()
                        )
                    }
                }
            }
            // base_dc is not among the kept values; it is taken fresh from the resource processor
            // on every reset.
            putString("base_dc", AppUtils.resourceProcessor.dataCenter())

            apply()
        }
        AppUtils.runWithDatabase(storage.zennonixDBWrapper) {
        }

        if (isDebugEnabled()) Log.d("Zennonix Debug", "ResetZennonix: Reset done", null)
    }
}
