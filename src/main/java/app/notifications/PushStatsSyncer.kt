/*
 * Prunes stored push statistics and uploads the remaining rows in batches grouped by notification
 * type and webgram flag, sending one syncPushStats request per group. It holds the manager's
 * syncLock for the whole pass, and a call made while that lock is held returns at once.
 */
package app.notifications

import android.util.Log
import app.zennonix.util.AppUtils
import app.zennonix.util.runWithDatabase
import java.util.Calendar
import kotlinx.coroutines.sync.withLock
import org.json.JSONArray
import org.json.JSONObject

internal class PushStatsSyncer(
    private val manager: PushStatsManager
) {



    suspend fun sync() {
        if (manager.syncLock.isLocked) {
            if (AppUtils.isDebugEnabled()) Log.d("Zennonix Debug", "Zennonix Push: Push stats sync is running already")
            return
        }

        manager.syncLock.withLock {
            // The cutoff is the current time minus seven days. Pruning runs before the read, so
            // aged and excess rows are never uploaded.
            val cal = Calendar.getInstance()
            cal.add(Calendar.DATE, -7)
            manager.dbWrapper.runWithDatabase {
                with(k()) {
                    deleteOlderThan(cal.timeInMillis)
                    deleteExcess(manager.LIMIT)
                }
            }

            val rows = manager.dbWrapper.runWithDatabase {
                k().getRecentPnStats(0)
            }

            if (!rows.isNullOrEmpty()) {
                // Group by (notificationType, isWebgram)
                val grouped = rows.groupBy { Pair(it.notificationType, it.isWebgram) }

                var groupsProcessed = 0
                grouped.forEach { (key, meta) ->
                    val (notificationType, isWebgram) = key

                    // With maxAttempts at 3, a fourth or fifth group is skipped, and its rows stay
                    // stored for a later sync.
                    if (groupsProcessed >= manager.maxAttempts) {
                        return@forEach // skip the remaining groups
                    }
                    groupsProcessed++

                    val pnstatsArray = JSONArray()
                    // These row ids let syncPushStats delete exactly this group's rows once the
                    // upload succeeds.
                    val ids = arrayListOf<Int>()

                    meta.forEach {
                        val jsonObj = JSONObject()
                        jsonObj.put("notificationid", it.notificationId)
                        jsonObj.put("timestamp", it.timestamp)
                        jsonObj.put("status", it.status)
                        pnstatsArray.put(jsonObj)
                        ids.add(it.rowId)
                    }

                    if (pnstatsArray.length() > 0) {
                        val main = JSONObject()
                        main.put("pnstats", pnstatsArray)

                        manager.syncPushStats(
                            ids,
                            notificationType,
                            isWebgram,
                            main
                        )
                    }
                }
            }
        }
    }

}
