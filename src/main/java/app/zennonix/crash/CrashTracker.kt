/*
 * Batches stored crash and non-fatal records for each group in the local database, reshapes them
 * into the upload JSON format, and sends each batch through MakeRequestCoroutine, then passes the
 * response to a per-type sync handler. Both sync paths share two preferences, the last sync time
 * and a blocked flag, which gate every run: nothing is sent within 15 seconds of the last sync, or
 * within 60 seconds while blocked. Each batch is built by walking rows one after another from a
 * first-row query, and stops near 500,000 serialized characters. Loading records by row id
 * increments their attempt counters and writes them back.
 */
package app.zennonix.crash

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import app.device.AppInfo
import app.device.CrashConfigStore
import app.device.DeviceTrackingState
import app.api2.ZennonixAuthProtocol
import app.zennonix.user.UserManager
import app.zennonix.util.AppUtils
import app.zennonix.util.DatabaseManager
import app.zennonix.util.isDebugEnabled
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.util.Calendar
import java.util.concurrent.atomic.AtomicLong
import kotlin.jvm.internal.Ref

/**
 * The helper classes and coroutines used below receive this instance, and several preference keys
 * are shared across methods: "lastExceptionsSyncedTime" and "isExceptionSyncBlocked" by both sync
 * paths, and "isLastCrashTracked" and "lastCrashInfo" by the last-crash accessors.
 */
class CrashTracker(val context: Context,
                   val zennonixDB: DatabaseManager,
                   val zennonixAuthProtocol: ZennonixAuthProtocol,
                   val zennonixDeviceManager: CrashConfigStore,
                   val zennonixUserManager: UserManager,
                   val zennonixDeviceTrackingState: DeviceTrackingState,
                   val preferences: SharedPreferences) :
    ExceptionTracker {
    /**
     * Read-only aliases that return the constructor properties unchanged.
     */
    val authProtocol get() = zennonixAuthProtocol
    val deviceManager get() = zennonixDeviceManager
    val userManager get() = zennonixUserManager
    val deviceTrackingState get() = zennonixDeviceTrackingState
    /**
     * reportAnr launches its recorder on this dispatcher.
     */
    val workerDispatcher = Dispatchers.IO
    val crashMutex = Mutex()
    /**
     * Limit in characters on the serialized JSON array of one upload batch, checked by both sync
     * loops.
     */
    val maxBodyLength = 500000
    val maxSyncRetries = 3

    /**
     * Set by loadCrashes to the trackedRowId of the first record it loads, and lastNonFatalRowId
     * likewise by loadNonFatals.
     */
    val lastCrashRowId = AtomicLong(0)
    val lastNonFatalRowId = AtomicLong(0)

    val crashSyncMutex = Mutex()
    val nonFatalSyncMutex = Mutex()

    /**
     * Status 1 reads crashes and 2 reads non-fatals, the same type codes the sync methods pass to
     * MakeRequestCoroutine. Because this goes through loadCrashes or loadNonFatals, it also
     * increments the attempt counters and writes them back. When no row matches, the result is a
     * CrashStats whose fields are all null, not null itself; only other status values return null.
     */
    suspend fun getExceptionStats(status: Int, rowIds: ArrayList<Int>): CrashStats? {
        return when (status) {
            1 -> {
                val exception = loadCrashes(rowIds)
                CrashStats(exception?.syncAttempts, exception?.firstSyncAttemptTime, exception?.trackedRowId)
            }
            2 -> {
                val exception = loadNonFatals(rowIds)
                CrashStats(exception?.syncAttempts, exception?.firstSyncAttemptTime, exception?.trackedRowId)
            }
            else -> null
        }
    }

    override suspend fun syncCrashes() {
        val crashGroups = AppUtils.runWithDatabase(zennonixDB, CrashGroupQuery()::run)
        val lastSyncTime = preferences.getLong("lastExceptionsSyncedTime", 0)
        // The difference is taken as an absolute value, so a stored time of 0 (never synced) gives
        // a very large interval and passes both checks.
        val timeInterval = Math.abs(lastSyncTime - AppUtils.getCurrentDateTime())
        // Example: a sync 10,000 ms ago returns here. An interval of exactly 0 falls outside
        // 1..15000 and is not stopped by this check.
        if (timeInterval in 1..15000) {
            if (isDebugEnabled()) {
                Log.d("Zennonix Debug", "Crashes cannot be flushed within 15seconds interval.")
            }
            return
        }
        // Only applies after a status-5 response set the flag. Example: a blocked sync 30,000 ms
        // ago returns here, while one 70,000 ms ago proceeds and clears the flag if the next
        // response is not 5.
        if (preferences.getBoolean("isExceptionSyncBlocked", false) && timeInterval < 60000) {
            if (isDebugEnabled()) {
                Log.d("Zennonix Debug", "Crashes cannot be synced at this moment, Throttling Error")
            }
            return
        }
        // Records older than seven days are cleaned up before batching, but only when at least one
        // group exists.
        if (!crashGroups.isNullOrEmpty()) {
            val dateSevenDaysAgo = Calendar.getInstance()
            dateSevenDaysAgo.add(Calendar.DAY_OF_MONTH, -7)
            AppUtils.runWithDatabase(zennonixDB, CrashCleanupCoroutine(this, dateSevenDaysAgo)::run)
        }
        crashGroups?.let {
            for (group in it) {
                val crashArray = JSONArray()
                val crashRowIds: ArrayList<Int> = ArrayList()
                // Fetches the group's first row. The loop then follows each row to the next one
                // via CrashStatsLookup.
                var crashRow = AppUtils.runWithDatabase(zennonixDB, CrashStatsDelete(group)::run)
                var approximateBodyLength = 0
                if (crashRow != null) {
                    while (crashRow != null && approximateBodyLength < maxBodyLength) {
                        // A row is added only if the running length plus its raw body fits.
                        // Example: 499,000 + 2,000 = 501,000 exceeds 500,000, so the loop stops
                        // and that row waits for a later sync.
                        if ((approximateBodyLength + crashRow.body.length) <= maxBodyLength) {
                            val crashObject = JSONObject(crashRow.body)
                            crashArray.put(crashObject)
                            crashRowIds.add(crashRow.rowId)
                            // Recomputed from the serialized array rather than summed, so brackets
                            // and commas count toward the limit.
                            approximateBodyLength = crashArray.toString().length
                            crashRow = AppUtils.runWithDatabase(zennonixDB, CrashStatsLookup(Ref.ObjectRef<CrashStatsRecord?>().also { it.element = crashRow }, group)::run)
                        } else {
                            if (isDebugEnabled()) {
                                Log.d("Zennonix Debug", "ZennonixCrashTracker - The crash body length has exceeded ${approximateBodyLength + crashRow.body.length}.")
                            }
                            break
                        }
                    }
                }

                // The array is empty when the group has no row or its first row alone exceeds the
                // limit; such a group is skipped without a request.
                if (crashArray.length() <= 0) {
                    if (isDebugEnabled()) {
                        Log.d("Zennonix Debug", "ZennonixCrashTracker - Crash Stats Array is Empty.")
                    }
                    continue
                }
                val normalizeResponseBody = normalizeCrashes(crashArray)
                val responseObject = withContext(Dispatchers.IO){
                    MakeRequestCoroutine(false,this@CrashTracker,
                        group.deviceRowId,
                        group.userRowId,
                        1,
                        crashRowIds,
                        normalizeResponseBody
                    ).invoke()
                }
                // Any status other than 3 records the sync time, which opens the 15-second window
                // for both crashes and non-fatals.
                if (responseObject.statusCode != 3) {
                    preferences
                        .edit()
                        .putLong("lastExceptionsSyncedTime", AppUtils.getCurrentDateTime())
                        .apply()
                }
                // Status 5 sets the blocked flag, runs AttemptsResetter on this batch's rows, and
                // returns, so the remaining groups are not sent in this run.
                if (responseObject.statusCode == 5) {
                    preferences
                        .edit()
                        .putBoolean("isExceptionSyncBlocked", true)
                        .apply()
                    AppUtils.runWithDatabase(zennonixDB, AttemptsResetter(crashRowIds,this)::reset)
                    return
                } else {
                    preferences
                        .edit()
                        .putBoolean("isExceptionSyncBlocked", false)
                        .apply()
                }
                // Runs only for non-5 responses, with the response and the exact row ids that went
                // into this batch.
                AppUtils.runWithDatabase(zennonixDB, CrashSyncHandler(responseObject, crashRowIds,this))
            }
        }
    }

    /**
     * Same flow as syncCrashes with type code 2, except that the throttle checks run before the
     * group query and are silent. Because the time and block keys are shared, a crash sync also
     * throttles this method.
     */
    override suspend fun syncNonFatals() {
        val lastSyncTime = preferences.getLong("lastExceptionsSyncedTime", 0)
        val timeInterval = Math.abs(lastSyncTime - AppUtils.getCurrentDateTime())
        if (timeInterval in 1..15000) return
        if (preferences.getBoolean("isExceptionSyncBlocked", false) && timeInterval < 60000) return
        val nonFatalGroups = AppUtils.runWithDatabase(zennonixDB, NonFatalGroupQuery()::run)
        if (!nonFatalGroups.isNullOrEmpty()) {
            val dateSevenDaysAgo = Calendar.getInstance()
            dateSevenDaysAgo.add(Calendar.DAY_OF_MONTH, -7)
            AppUtils.runWithDatabase(zennonixDB, NonFatalCleanupCoroutine(this,dateSevenDaysAgo)::run)
        }
        nonFatalGroups?.let {
            for (group in it) {
                val nonFatalArray = JSONArray()
                val nonFatalRowIds: ArrayList<Int> = ArrayList()
                var nonFatalRow = AppUtils.runWithDatabase(zennonixDB, NonFatalStatsDelete(group)::run)
                var approximateBodyLength = 0
                if (nonFatalRow != null) {
                    while (nonFatalRow != null && approximateBodyLength < maxBodyLength) {
                        if ((approximateBodyLength + nonFatalRow.body.length) <= maxBodyLength) {
                            val nonFatalObject = JSONObject(nonFatalRow.body)
                            nonFatalArray.put(nonFatalObject)
                            nonFatalRowIds.add(nonFatalRow.rowId)
                            approximateBodyLength = nonFatalArray.toString().length
                            nonFatalRow = AppUtils.runWithDatabase(zennonixDB, NonFatalStatsLookup(Ref.ObjectRef<NonFatalStatsRecord?>().also { it.element = nonFatalRow }, group)::run)
                        } else {
                            if (isDebugEnabled()) {
                                // The log text says crash, but it reports a non-fatal batch
                                // overflowing the limit.
                                Log.d("Zennonix Debug", "ZennonixCrashTracker - The crash body length has exceeded ${approximateBodyLength + nonFatalRow.body.length}.")
                            }
                            break
                        }
                    }
                }

                if (nonFatalArray.length() <= 0) {
                    if (isDebugEnabled()) {
                        Log.d("Zennonix Debug", "ZennonixCrashTracker - Non fatal Stats Array is Empty.")
                    }
                    continue
                }
                val normalizeResponseBody = normalizeCrashes(nonFatalArray)
                val responseObject = withContext(Dispatchers.IO){
                    MakeRequestCoroutine(false,
                        this@CrashTracker,
                        group.deviceRowId,
                        group.userRowId,
                        2,
                        nonFatalRowIds,
                        normalizeResponseBody
                    ).invoke()
                }
                if (responseObject.statusCode != 3) {
                    preferences
                        .edit()
                        .putLong("lastExceptionsSyncedTime", AppUtils.getCurrentDateTime())
                        .apply()
                }
                if (responseObject.statusCode == 5) {
                    preferences
                        .edit()
                        .putBoolean("isExceptionSyncBlocked", true)
                        .apply()
                    // On status 5 the rows' attempts are reset and the remaining groups are left
                    // for a later run.
                    AppUtils.runWithDatabase(zennonixDB, NonFatalAttemptsResetter(nonFatalRowIds,this))
                    return
                } else {
                    preferences
                        .edit()
                        .putBoolean("isExceptionSyncBlocked", false)
                        .apply()
                }
                AppUtils.runWithDatabase(zennonixDB, NonFatalSyncHandler(responseObject, nonFatalRowIds,this))
            }
        }
    }

    /**
     * Returns true only when the count query yields a non-null value greater than zero.
     */
    override suspend fun isCrashTrackingEnabled(): Boolean {
        val crashCount = AppUtils.runWithDatabase(zennonixDB, CrashCountQuery()::count)
        return crashCount != null && crashCount > 0
    }

    override suspend fun sendCrashReport(
        crashInfo: JSONObject,
        errorType: Boolean,
        isNonFatal: Boolean,
        pushToDay: Boolean
    ) {
        // If the user manager disallows crash tracking, the report is dropped and nothing is
        // stored.
        val isCrashTrackingEnabled = zennonixUserManager.isCrashTrackingAllowed()
        if (!isCrashTrackingEnabled) {
            if (isDebugEnabled()) {
                Log.d("Zennonix Debug", "Crash tracking for the current customer ID is turned off in the Zennonix Console.")
            }
            return
        }
        // The caller suspends until sendCrashReportCoroutine finishes on the IO dispatcher.
        withContext(Dispatchers.IO){
            sendCrashReportCoroutine(this@CrashTracker,
                crashInfo,
                errorType,
                isNonFatal,
                pushToDay
            ).invoke()
        }
    }

    /**
     * Defaults to false until markLastCrashTracked has run.
     */
    override val isLastCrashTracked: Boolean
        get() = preferences.getBoolean("isLastCrashTracked", false)

    override fun getLastCrashInfo(): String? = preferences.getString("lastCrashInfo", null)

    /**
     * Returns immediately. The recorder runs in a new scope on the IO dispatcher that nothing here
     * keeps or cancels, and it receives that launched scope.
     */
    override fun reportAnr(happenedAt: Long, anrJson: JSONObject) {
        CoroutineScope(workerDispatcher).launch { AnrStatsRecorder(this@CrashTracker, happenedAt, anrJson).invoke(this) }
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background.
     */
    override fun markLastCrashTracked() {
        preferences
            .edit()
            .putBoolean("isLastCrashTracked", true)
            .apply()
    }

    /**
     * Loads the records for the row ids and records the first one's trackedRowId. Each record's
     * attempts are then increased: a record at 0 becomes 1 and gets the current time as its first
     * attempt, while one at 2 becomes 3 and keeps its original time. The updated list goes to
     * SentCrashesDeleter, and the first record is returned.
     */
    override suspend fun loadCrashes(rowIds: ArrayList<Int>): CrashRecord? {
        val crashStats = AppUtils.runWithDatabase(zennonixDB, CrashStatsLoader(rowIds))
        if (crashStats.isNullOrEmpty()) {
            if (isDebugEnabled()) {
                Log.d("Zennonix Debug", "Engagement with rowId $rowIds not found.")
            }
            return null
        } else {
            val date = AppUtils.getCurrentDateTime()
            lastCrashRowId.set(crashStats.first().trackedRowId)
            for (crashStat in crashStats) {
                if (crashStat.syncAttempts == 0) {
                    crashStat.syncAttempts = 1
                    crashStat.firstSyncAttemptTime = date
                } else {
                    crashStat.syncAttempts = crashStat.syncAttempts + 1
                }
            }
            AppUtils.runWithDatabase(zennonixDB, SentCrashesDeleter(crashStats))
            return crashStats.first()
        }
    }

    /**
     * Non-fatal counterpart of loadCrashes: the same attempt update, with the list passed to
     * NonFatalDeleter and lastNonFatalRowId set.
     */
    override suspend fun loadNonFatals(rowIds: ArrayList<Int>): NonFatalRecord? {
        val nonFatalStats = AppUtils.runWithDatabase(zennonixDB, NonFatalStatsLoader(rowIds))

        if (nonFatalStats.isNullOrEmpty()) {
            if (isDebugEnabled()) {
                Log.d("Zennonix Debug", "Non fatal with rowId $rowIds not found.")
            }
            return null
        } else {
            val date = AppUtils.getCurrentDateTime()
            lastNonFatalRowId.set(nonFatalStats.first().trackedRowId)

            for (nonFatalStat in nonFatalStats) {
                if (nonFatalStat.syncAttempts == 0) {
                    nonFatalStat.syncAttempts = 1
                    nonFatalStat.firstSyncAttemptTime = date
                } else {
                    nonFatalStat.syncAttempts = nonFatalStat.syncAttempts + 1
                }
            }
            AppUtils.runWithDatabase(zennonixDB, NonFatalDeleter(nonFatalStats))
            return nonFatalStats.first()
        }
    }

    // App meta plus the exception list, passed through AppUtils.encrypt for upload
    fun buildRequestBody(exceptions: JSONArray, appInfo: AppInfo): String {
        // The upload payload places the app meta under "meta" and the normalized array under
        // "exceptiondetails".
        val body = JSONObject().apply {
            put("meta", appInfo.getMetaJson())
            put("exceptiondetails", exceptions)
        }.toString()
        // Returns the result of the AppUtils extension createCompressedJwt applied to the JSON
        // text, not the JSON itself.
        return with(AppUtils) { context.createCompressedJwt(body) }
    }

    /**
     * Builds a new array but edits the original objects in place. Objects that already have
     * "errortype" pass through unchanged. Example native input
     * {"crash":"E","happendat":5,"batteryin":80} becomes
     * {"message":"E","listofhappenedtime":5,"errortype":"native","batterystatus":80,"happenedcount":1,"happenedat":5}.
     */
    private fun normalizeCrashes(body: JSONArray): JSONArray {
        val crashes = JSONArray()
        for (i in 0 until body.length()) {
            if (body.optJSONObject(i).has("errortype")) {
                crashes.put(body.optJSONObject(i))
                continue
            }
            val crashObject = body.getJSONObject(i)
            // React Native records take their message from "reactnativemessage" and drop
            // "numberofoccurance".
            if (crashObject.has("reactnativemessage")) {
                renameKey(
                    crashObject,
                    "reactnativemessage",
                    "message"
                )
                crashObject.put(
                    "errortype",
                    "reactnative"
                )
                crashObject.remove("numberofoccurance")
            } else {
                // Only one of "crash" or "nonfatal" is expected to be present; renameKey does
                // nothing for the absent one.
                renameKey(crashObject, "crash", "message")
                renameKey(
                    crashObject,
                    "nonfatal",
                    "message"
                )
                crashObject.remove("networkbandwidth")
                // The indexed get throws JSONException if "happendat" is missing, so native
                // records must carry it.
                crashObject.put(
                    "listofhappenedtime",
                    crashObject["happendat"]
                )
                crashObject.put("errortype", "native")
                renameKey(
                    crashObject,
                    "batteryin",
                    "batterystatus"
                )
            }

            // Every record rewritten here counts as a single occurrence, whichever branch it took.
            crashObject.put("happenedcount", 1)
            renameKey(
                crashObject,
                "happendat",
                "happenedat"
            )
            crashes.put(crashObject)
        }
        return crashes
    }

    private fun renameKey(jsonObject: JSONObject, oldKey: String, newKey: String) {
        // opt returns null for an absent key, so the method returns early; a JSONObject.NULL value
        // is not null and is moved like any other value.
        val value = jsonObject.opt(oldKey) ?: return
        jsonObject.remove(oldKey)
        jsonObject.put(newKey, value)
    }
}
