/*
 * Uploads stored push-notification statistics through the authenticated API and deletes the
 * uploaded rows only when the upload succeeds. On construction it registers itself as the tracking
 * state's pushStatsHandler. PushStatsSyncer uses its dbWrapper, LIMIT, maxAttempts and syncLock,
 * then calls syncPushStats once per batch.
 */
package app.notifications

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import app.api2.ZennonixApiResponse
import app.api2.ZennonixAuthProtocol
import app.zennonix.util.AppUtils
import app.zennonix.util.DatabaseManager
import app.zennonix.util.isNetworkAvailable
import app.zennonix.util.runWithDatabase
import app.device.CrashConfigStore
import app.device.DeviceTrackingState
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import org.json.JSONObject

internal class PushStatsManager(
    private val context: Context,
    private val prefs: SharedPreferences,
    internal val dbWrapper: DatabaseManager,
    private val zennonixDeviceManager: CrashConfigStore,
    private val zennonixDeviceTrackingState: DeviceTrackingState,
    private val zennonixAuth: ZennonixAuthProtocol

) : PushStatsHandler {

    internal val workerDispatcher: CoroutineDispatcher = Dispatchers.IO

    internal val LIMIT = 3

    // Max number of groups sent per sync
    internal val maxAttempts = 3

    internal val syncLock = Mutex()
    private val lock = Mutex()

    init {
        zennonixDeviceTrackingState.pushStatsHandler = this
    }

    internal suspend fun syncPushStats(
        ids: ArrayList<Int>,
        notificationType: Int,
        isWebgram: Boolean,
        body: JSONObject
    ): ZennonixApiResponse {
        // When offline, no request is made and a failed response with status code 4 is returned,
        // so no rows are deleted.
        if (!isNetworkAvailable(context)) {
            return ZennonixApiResponse(null).apply {
                isSuccess = false
                statusCode = 4
            }
        }

        // Any throw from the authenticated call becomes the same failed response as the offline
        // case, so the caller gets a response instead of an exception.
        val response = runCatching {
            zennonixAuth.executeWithAuth(notificationType, -1) { token ->
                PushStatsRequest.send(context, token, body, isWebgram)
            }
        }.getOrElse {
            if (AppUtils.isDebugEnabled()) Log.e("Zennonix Debug", "Error while syncing push stats", it)
            ZennonixApiResponse(null).apply {
                isSuccess = false
                statusCode = 4
            }
        }

        // Deleting only on success keeps a failed batch stored, so it can be sent again on a later
        // sync unless pruning removes it first.
        dbWrapper.runWithDatabase {
            if (response.isSuccess) k().deleteByIds(ids)
        }
        return response
    }

    /**
     * Returns null when nothing is saved, or when the JSON is malformed, lacks a key, or names an
     * unknown NotificationType, because valueOf throws and the catch discards it.
     */
    internal fun loadNfStatus(): NotificationStatus? {
        val statusJson = prefs.getString("nf_status", null)
        statusJson?.let {
            try {
                val jsonObj = JSONObject(it)
                return NotificationStatus(
                    nfId = jsonObj.getString("nfId"),
                    type = NotificationType.valueOf(jsonObj.getString("type")),
                    isDirty = jsonObj.getBoolean("isDirty")
                )
            } catch (_: Exception) {
            }
        }
        return null
    }
}
