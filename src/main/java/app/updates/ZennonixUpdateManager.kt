/*
 * Fetches the app update, rate-us, remote config and cross-promo sections from the update
 * endpoint, caches them in SharedPreferences and republishes them to observers. fetchUpdates
 * either publishes an offline failure at once or moves to the IO dispatcher, where
 * fetchUpdatesInWorker sends the request under a mutex and passes the response to publishResults
 * on the main thread. publishResults merges each returned section into the cached updatesInfo JSON
 * and falls back to the cached section when the response lacks one. It also writes server flags
 * and Zaq settings to preferences. The fetching flag is set at the end of publishResults, so
 * offline or failed results clear published values only before the first publish.
 */
package app.updates

import android.content.Context
import android.content.SharedPreferences
import app.api2.ZennonixApiResponse
import app.api2.ZennonixAuthProtocol
import app.zennonix.util.AppUtils
import androidx.core.content.edit
import androidx.lifecycle.MutableLiveData
import app.device.CrashConfigStore
import app.zennonix.core.ServiceLocator
import app.logging.ZennonixLogger
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import app.api2.RequestFactory
import app.helpers.ContinuationUtils
import java.util.Locale
import recording.ScreenRecordingEventBus
import recording.ZaqData
import recording.ZaqEvent
import app.stats.NetworkStats
import app.zennonix.user.UserManager
import java.util.concurrent.atomic.AtomicBoolean

/**
 * ZennonixUpdateManager
 *
 * Responsible for:
 *  - Fetching updates from the network.
 *  - Parsing and persisting the returned configuration (like Zaq for screen recording).
 *  - Publishing the latest update information through rateUsFlow and the LiveData states.
 */
class ZennonixUpdateManager(
    private val context: Context,
    private val preferences: SharedPreferences,

    private val deviceManager: CrashConfigStore,
    private val authProtocol: ZennonixAuthProtocol,
    private val userManager: UserManager,
    private val eventBus: ScreenRecordingEventBus
) {

    // Dispatcher the network fetch runs on.
    private val workerDispatcher: CoroutineDispatcher = Dispatchers.IO

    /**
     * Held across both the network call and the main-thread publish, so a second caller waits
     * until the first caller's results are fully published.
     */
    private val mutex = Mutex()

    // Set once results have been published.
    private val fetching = AtomicBoolean(false)

    // Latest rateus JSON, null when none is available. replay=1 so new collectors get last value.
    val rateUsFlow = MutableSharedFlow<JSONObject?>(replay = 1)


    // Persistent states for app updates and config
    val appUpdateState    = MutableLiveData<JSONObject?>()
    /**
     * Like appUpdateState, set to the response's section, else the cached section, else null.
     */
    val remoteConfigState = MutableLiveData<JSONObject?>()
    val crossPromoState   = MutableLiveData<JSONObject?>()

    /**
     * Epoch seconds of the latest networked fetch; shared between fetchUpdatesInWorker and the
     * publish it triggers.
     */
    private var fetchTime: Long = 0

    /**
     * The user manager keeps a back-reference to this instance, so constructing a second manager
     * replaces the one it holds.
     */
    init {
        // Register with the user manager
        userManager.updateManager = this
    }

    /**
     * Main entry point for fetching updates from the network.
     * Without network, publishes a failed response once.
     */
    suspend fun fetchUpdates(isClearingTaskCache: Boolean) {
        if (!AppUtils.isNetworkConnected(context)) {
            // Once anything has been published, an offline call leaves the current states and
            // rateUsFlow untouched instead of overwriting them with nulls.
            if (fetching.get()) {
                return
            }
            // A failed response makes publishResults take its failure branch: it emits nulls and
            // replays any stored Zaq data.
            val response = ZennonixApiResponse(null).apply {
                success = false; status = 4
            }
            val updatedFor = emptyList<String>()
            val lang = ""
            
            val previousUserInfo = userManager.getUserInfo()
            // This stays on the caller's dispatcher until the switch to Main, because
            // publishResults sets LiveData values.
            withContext(Dispatchers.Main) { publishResults(response, updatedFor, lang, 0L, previousUserInfo) }
            return
        }
        // Only the networked path takes the mutex; the offline path above runs without it.
        withContext(workerDispatcher) {
            fetchUpdatesInWorker(isClearingTaskCache)
        }
    }

    private suspend fun fetchUpdatesInWorker(isClearingTaskCache: Boolean) {
        // One fetch at a time: a session start and the startup sync may both ask.
        mutex.withLock {
            // The sections publishResults reads, asked in the device's language.
            val updatedFor = listOf("appupdate", "rateus", "remoteconfig", "crosspromo")
            val lang = Locale.getDefault().language
            // Milliseconds are truncated to whole seconds, e.g. 1234567 ms becomes 1234.
            fetchTime = System.currentTimeMillis() / 1000
            // The user info is read once here and used both for the request's customer group and
            // later for customer group tracking in publishResults.
            val userInfo = userManager.getUserInfo()
            // With an English locale the body is
            // {"updatefor":["appupdate","rateus","remoteconfig","crosspromo"],"lang":"en"}.
            val requestBody = JSONObject().put("updatefor", JSONArray(updatedFor)).put("lang", lang).toString()
            // A blank customerGroupId such as "  " is sent as null rather than as an empty value.
            val response = authProtocol.send(0, 0) { client, token, appInfo, _ ->
                val request = RequestFactory.getUpdatesRequest(
                    "Bearer $token", appInfo.mapId, appInfo.apId, appInfo.deviceId, requestBody, AppUtils.getPublicKey(),
                    AppUtils.getZennonixName(), appInfo.frameworkId, appInfo.appVersionId, userInfo.customerGroupId.takeIf { it.isNotBlank() }
                )
                ContinuationUtils.sendRequest(client, false, request)
            }
            // The states are LiveData, which take values on the main thread only.
            withContext(Dispatchers.Main) { publishResults(response, updatedFor, lang, fetchTime, userInfo) }
        }
    }

    /**
     * Main publisher for the fetched data.
     * Emits rateus, appupdate, remoteconfig and crosspromo values and persists
     * the Zaq data and the cached update info.
     */
    fun publishResults(
        response: ZennonixApiResponse,
        updatedFor: List<String>,
        lang: String,
        time: Long,
        userObject: NetworkStats
    ) {
        ZennonixLogger.v("ZennonixModuleUpdate: publishing results")

        // The success branch merges and persists data, while the failure branch only clears
        // states.
        if (response.success) {
            ZennonixLogger.v("ZennonixModuleUpdate: publishing success response from network")

            // The cached JSON from earlier fetches is the base that this response's sections are
            // merged into.
            val cachedUpdateInfoJsonString = preferences.getString("updatesInfo", null)
            val previousValue: JSONObject? =
                if (cachedUpdateInfoJsonString != null) JSONObject(cachedUpdateInfoJsonString) else null
            val updatedValue: JSONObject =
                response.data

            // On the first successful fetch the whole response becomes the cache. Later fetches
            // skip this and instead rewrite the cache after the per-section merges below.
            if (previousValue == null) {
                preferences.edit().putString("updatesInfo", updatedValue.toString()).apply()
            }
            // Preferences record the time, requested sections, language and app version of this
            // fetch, e.g. updatesFetchedFor becomes "appupdate,rateus,remoteconfig,crosspromo".
            saveFetchTime(time)
            preferences.edit()
                .putString("updatesFetchedFor", updatedFor.joinToString(","))
                .putString("updatesLang", lang)
                .putString("updatesFetchedVersion", AppUtils.getAppVersionName(context))
                .apply()
            // Each server flag is copied into the shared preferences only when its key is present,
            // so an absent key keeps the earlier stored value.
            if(updatedValue.has("timezone")){
                val timezone = updatedValue.getString("timezone")
                if(timezone != null){
                    ServiceLocator.preferences().edit().putString("timezone_pref", timezone).apply()
                }
            }

            if(updatedValue.has("versionarchivestatus")){
                val versionArchiveStatus = updatedValue.getBoolean("versionarchivestatus")
                ServiceLocator.preferences().edit().putBoolean("is_version_archived", versionArchiveStatus).apply()
            }
            if(updatedValue.has("errortracking")){
                val errorTrackingStatus = updatedValue.getBoolean("errortracking")
                ServiceLocator.preferences().edit().putBoolean("error_tracking_status", errorTrackingStatus).apply()
            }
            if(updatedValue.has("customergrouptracking")){
                val customerGroupTracking = updatedValue.getBoolean("customergrouptracking")
                // Tracking runs in a new IO scope, so publishResults returns without waiting for
                // it.
                CoroutineScope(Dispatchers.IO).launch {
                    authProtocol.trackCustomerGroup(willTrackCustomerGroup = customerGroupTracking, userInfo = userObject)
                }
            }
            if(updatedValue.has("engagementtracking")){
                val engagementTracking = updatedValue.getBoolean("engagementtracking")
                ServiceLocator.preferences().edit().putBoolean("engagement_tracking_status", engagementTracking).apply()
            }
            // Zaq data is saved and announced only when quartzenabled is true. A missing or false
            // flag removes any stored Zaq data.
            if (updatedValue.has("quartzenabled") &&
                updatedValue.getBoolean("quartzenabled")) {
                // A missing quartz key throws inside runCatching, so nothing is saved or emitted
                // for that response.
                runCatching {
                    val zaqData = ZaqData(
                        workspaceName = updatedValue.getString("quartzworkspace"),
                        deptName = updatedValue.getString("quartzdepartment"),
                        transformUrl = updatedValue.getString("quartzdomain")
                    )
                    
                    val zaqDataJsonString = JSONObject().apply {
                        put("workspaceName", zaqData.workspaceName)
                        put("deptName", zaqData.deptName)
                        put("transformUrl", zaqData.transformUrl)
                    }.toString()
                    preferences.edit { putString("zaqData", zaqDataJsonString) }
                    // tryEmit does not suspend, which matters because publishResults is not a
                    // suspend function.
                    eventBus.events.tryEmit(ZaqEvent(zaqData))
                }

            } else {
                preferences.edit { remove("zaqData") }
            }


            if (updatedValue.has("rateus")) {
                ZennonixLogger.v("ZennonixModuleUpdate: rateus key available in response")
                val data = updatedValue.getJSONObject("rateus")
                ZennonixLogger.v("ZennonixModuleUpdate: " + data.toString())
                // Because rateUsFlow replays one value, a collector that subscribes later still
                // receives this JSON.
                val result = rateUsFlow.tryEmit(data)
                ZennonixLogger.v("ZennonixModuleUpdate: Tried emitting rateus json with result, "+ result)
                // The section is replaced in the cache so the rewrite at the end stores the new
                // value.
                if (previousValue != null) {
                    previousValue.remove("rateus")
                    previousValue.put("rateus", data)
                }
            } else {
                ZennonixLogger.v("ZennonixModuleUpdate: rateus key not found in response")
                // A response without rateus still republishes the cached one, and emits null only
                // when no cached value exists either.
                if(previousValue!= null && previousValue.has("rateus")){
                    ZennonixLogger.v("ZennonixModuleUpdate: rateus key is available in cached response")
                    val data = previousValue.getJSONObject("rateus")
                    val result = rateUsFlow.tryEmit(data)
                    ZennonixLogger.v("ZennonixModuleUpdate: Tried emitting rateus json with result, "+ result)
                }
                else{
                    ZennonixLogger.v("ZennonixModuleUpdate: Emitting null")
                    val result = rateUsFlow.tryEmit(null)
                    ZennonixLogger.v("ZennonixModuleUpdate: Tried emitting rateus json with result, "+ result)
                }
            }

            // The same three-way choice used for rateus applies here: the response's section, then
            // the cached section, then null.
            if (updatedValue.has("appupdate")) {
                val update = updatedValue.getJSONObject("appupdate")
                appUpdateState.value = update
                if (previousValue != null) {
                    previousValue.remove("appupdate")
                    previousValue.put("appupdate", update)
                }
            } else if (previousValue != null && previousValue.has("appupdate")) {
                appUpdateState.value = previousValue.getJSONObject("appupdate")
            } else {
                appUpdateState.value = null
            }

            if (updatedValue.has("remoteconfig")) {
                val config = updatedValue.getJSONObject("remoteconfig")
                remoteConfigState.value = config
                if (previousValue != null) {
                    previousValue.remove("remoteconfig")
                    previousValue.put("remoteconfig", config)
                }
            } else if (previousValue != null && previousValue.has("remoteconfig")) {
                remoteConfigState.value = previousValue.getJSONObject("remoteconfig")
            } else {
                remoteConfigState.value = null
            }

            if (updatedValue.has("crosspromo")) {
                val crossPromo = updatedValue.getJSONObject("crosspromo")
                crossPromoState.value = crossPromo
                if (previousValue != null) {
                    previousValue.remove("crosspromo")
                    previousValue.put("crosspromo", crossPromo)
                }
            } else if (previousValue != null && previousValue.has("crosspromo")) {
                crossPromoState.value = previousValue.getJSONObject("crosspromo")
            } else {
                crossPromoState.value = null
            }

            // The merged cache is written back only when a cache already existed before this
            // response.
            if (previousValue != null) {
                preferences.edit().putString("updatesInfo", previousValue.toString())
                    .apply()
            }
        } else {
            // A failed response clears every state only if nothing has been published yet. After
            // that, failures leave the last values in place.
            if (!fetching.get()) {
                ZennonixLogger.v("ZennonixModuleUpdate: Emitting null")
                rateUsFlow.tryEmit(null)
                appUpdateState.value = null
                remoteConfigState.value = null
                crossPromoState.value = null
                
                // Stored Zaq data from an earlier success is re-announced, so recording still gets
                // its settings when the fetch fails.
                runCatching {
                    val zaqJsonString = preferences.getString("zaqData", null)
                    if(zaqJsonString != null) {
                        val zaqData = com.bumptech.glide.d_2.zaqData(zaqJsonString)
                        if (zaqData != null) {
                            eventBus.events.tryEmit(ZaqEvent(zaqData))
                        }
                    }
                }

            }
        }
        // Set after either branch, so offline calls return early and later failures keep the
        // published values.
        fetching.set(true)
    }


    /**
     * Saves the time when updates were fetched.
     */
    fun saveFetchTime(epochSeconds: Long) {
        // The value is stored in epoch seconds under getUpdatesFlagTime. The offline path passes 0
        // only through publishResults, whose failure branch never calls this.
        preferences.edit().putLong("getUpdatesFlagTime", epochSeconds).apply()
    }

}
