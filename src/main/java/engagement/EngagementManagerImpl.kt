package engagement

import android.content.Context
import app.api2.ZennonixApiResponse
import app.api2.ZennonixAuthProtocol
import app.events.AnalyticsEvent
import app.zennonix.core.ServiceLocator
import app.zennonix.crash.EngagementRequestCoroutine
import app.zennonix.util.AppUtils.runWithDatabase
import app.zennonix.util.DatabaseManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONArray
import org.json.JSONObject

// Stores the modules' events in the SDK's database (EngagementEntity) until the engagement sync
// sends them, at session start and when the app goes to the background.
class EngagementManagerImpl : EngagementManager {
    val context: Context
        get() = ServiceLocator.getAppContext()

    val database: DatabaseManager
        get() = ServiceLocator.databaseManager

    val workerDispatcher: CoroutineDispatcher = Dispatchers.IO

    private val authProtocol = ZennonixAuthProtocol()

    private val syncLock = Mutex()

    // The app row the events are kept under; no device row is registered (as with feedback's -1).
    private val appId = -1

    // Events are kept only while the user's consent allows usage tracking and the update config
    // has not turned engagement tracking off.
    fun addEvent(event: AnalyticsEvent) {
        if (!ServiceLocator.getTrackingStateManager().isUsageTrackingEnabled()) return
        if (!ServiceLocator.preferences.getBoolean("engagement_tracking_status", true)) return
        val json = event.toJson() ?: return
        CoroutineScope(workerDispatcher).launch {
            database.runWithDatabase { engagementDao().insert(appId, json.toString(), System.currentTimeMillis()) }
        }
    }

    override fun onAppBackgrounded() {
        CoroutineScope(workerDispatcher).launch { sync() }
    }

    // Sends the stored events in one request (EngagementRequestCoroutine), which then drops them.
    suspend fun sync() = syncLock.withLock {
        val events = database.runWithDatabase { engagementDao().loadEvents(appId) }
        if (events.isNullOrEmpty()) return@withLock
        val payload = JSONObject().put("events", JSONArray(events.map { JSONObject(it) }))
        val response = authProtocol.send(appId, -1) { client, token, appInfo, user ->
            EngagementRequestCoroutine(this, appId, payload)(client, token, appInfo, user)
        }
        saveEventRecordStats(appId, response)
    }

    fun loadEventRecordStats(appId: Int): EngagementRecord? {
        val record = ServiceLocator.preferences.getString("engagement_record_$appId", null) ?: return null
        val json = JSONObject(record)
        return EngagementRecord(json.getInt("attempt"), json.getLong("firstattempttime"), json.getLong("lst"))
    }

    // A failed send counts an attempt (the first one's time kept); a success clears them and
    // stamps the sync time.
    private fun saveEventRecordStats(appId: Int, response: ZennonixApiResponse) {
        val previous = loadEventRecordStats(appId)
        val now = System.currentTimeMillis()
        val record = if (response.success) {
            JSONObject().put("attempt", 0).put("firstattempttime", 0L).put("lst", now)
        } else {
            JSONObject().put("attempt", (previous?.attempt ?: 0) + 1)
                .put("firstattempttime", previous?.firstAttemptTime?.takeIf { it != 0L } ?: now)
                .put("lst", previous?.lst ?: 0L)
        }
        ServiceLocator.preferences.edit().putString("engagement_record_$appId", record.toString()).apply()
    }

    // Custom event properties: the key form, and the codes sent for a rejected property set.
    val keyPattern = "^[a-zA-Z][a-zA-Z0-9_]{0,49}$"
    val maxSizeErrorCode = 1
    val maxCountErrorCode = 2
    val maxLengthErrorCode = 3
    val invalidKeyErrorCode = 4
}
