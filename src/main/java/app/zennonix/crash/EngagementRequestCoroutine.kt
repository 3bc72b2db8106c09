/*
 * Builds and sends one engagement upload for an app, then runs clearEventsTask for it. The
 * caller's JSON payload gets the app info under "meta" and is serialized and compressed into the
 * request body. The first event decides which of two endpoints receives it. Identity parameters
 * come from AppInfo and the optional NetworkStats, and retry parameters come from the stored
 * record for appId. The response is awaited before the clear task runs, so nothing is cleared if
 * the send throws.
 */
package app.zennonix.crash

import app.device.AppInfo
import app.api2.request.HeaderBinding as ApiRequest
import app.helpers.ContinuationUtils
import app.zennonix.util.AppUtils
import app.zennonix.util.ZennonixModule
import engagement.EngagementManagerImpl
import engagement.clearEventsTask
import app.api2.ZennonixApiResponse
import app.api2.RequestBuilder
import app.api2.RequestContext
import org.json.JSONObject
import app.stats.NetworkStats
import java.util.HashMap

internal class EngagementRequestCoroutine(private val eventsManager: EngagementManagerImpl, private val appId: Int, private val payload: JSONObject) {
    suspend operator fun invoke(tracker: RequestContext, apiKey: String, appInfo: AppInfo, trackerConfig: NetworkStats?): ZennonixApiResponse {
        // The !! throws NullPointerException when toJson returns null, before anything is
        // compressed or sent.
        val appInfoObj = appInfo.toJson()!!
        // This mutates the caller's payload, and put replaces any existing "meta", so repeated
        // calls keep only the latest app info.
        payload.put("meta", appInfoObj)
        val payloadString = payload.toString()
        val compressedPayload = AppUtils.createCompressedJwt(eventsManager.context, payloadString)
        // A null record leaves attempt, firstAttemptTime and lst null, so their query parameters
        // are left out.
        val engagementRecord = eventsManager.loadEventRecordStats(appId)
        // Captured before the request, so the clear task gets a time that comes before the server
        // round trip.
        val startTime = System.currentTimeMillis()
        val events = if (payload.has("events")) payload.getJSONArray("events") else null
        // A numeric "event" id on the first event selects the engagement API endpoint
        val isConcreteSecured = events != null && events.length() != 0 &&
            try {
                // Only the first element is checked. For example, {"event": 42} gives true, while
                // a missing key or a value that cannot be read as a long throws and gives false.
                // An absent or empty array gives false without reaching this check.
                events.getJSONObject(0).getLong("event")
                true
            } catch (e: Exception) {
                false
            }
        val authToken = "Bearer $apiKey"
        val mapId = appInfo.mapId
        // With trackerConfig present, only deviceId is taken and anonDeviceId stays null. Without
        // it, the reverse holds.
        val deviceId = if (trackerConfig != null) appInfo.deviceId else null
        // A blank customerGroupId such as "  " counts as missing, so customergroupid is left out.
        val userSessionId = if (trackerConfig != null && !trackerConfig.customerGroupId.isBlank()) trackerConfig.customerGroupId else null
        val anonymousDeviceId = if (trackerConfig == null) appInfo.anonDeviceId else null
        val userId: String? = trackerConfig?.userId
        val attempt: Int? = engagementRecord?.attempt
        val firstAttemptTime: Long? = engagementRecord?.firstAttemptTime
        val lst: Long? = engagementRecord?.lst
        val build: ApiRequest
        if (isConcreteSecured) {
            val headers = hashMapOf("Authorization" to authToken, "mapid" to mapId)
            headers["apid"] = appInfo.apId
            headers["Content-Encoding"] = "application/gzip"
            val params = HashMap<String, String>()
            if (deviceId != null) {
                params["deviceid"] = deviceId
            }
            if (anonymousDeviceId != null) {
                params["anondeviceid"] = anonymousDeviceId
            }
            if (userSessionId != null) {
                params["customergroupid"] = userSessionId
            }
            if (userId != null) {
                params["userid"] = userId
            }
            if (attempt != null) {
                params["attempt"] = attempt.toString()
            }
            if (firstAttemptTime != null) {
                params["firstattempttime"] = firstAttemptTime.toString()
            }
            if (lst != null) {
                params["lst"] = lst.toString()
            }
            // This fixed endpoint ignores the debug-view flag and takes no appversionid or
            // frameworkid.
            build = RequestBuilder("/sdk/api/zennonix/v1_1/engagement/add").apply {
                this.headers = headers
                this.queryParams = params
                this.body = compressedPayload
            }.build()
        } else {
            val isDebug = ZennonixModule.isDebugViewEnabled
            val publicKey = AppUtils.getPublicKey()
            val subdomain = AppUtils.getZennonixName()
            val appVerionId = appInfo.appVersionId
            val friendlyId = appInfo.frameworkId
            // With debug view on, a "debug" segment goes between the subdomain and engagement/add.
            val endpoint = if (isDebug) {
                "/sdk/v1/$publicKey/$subdomain/debug/engagement/add"
            } else {
                "/sdk/v1/$publicKey/$subdomain/engagement/add"
            }
            val headers = hashMapOf("Authorization" to authToken, "mapid" to mapId)
            headers["apid"] = appInfo.apId
            headers["Content-Encoding"] = "application/gzip"
            val params = HashMap<String, String>()
            if (deviceId != null) {
                params["deviceid"] = deviceId
            }
            if (anonymousDeviceId != null) {
                params["anondeviceid"] = anonymousDeviceId
            }
            if (userSessionId != null) {
                params["customergroupid"] = userSessionId
            }
            // Only this branch adds these two, and it adds them every time, unlike the optional
            // identity and retry parameters.
            params["appversionid"] = appVerionId
            params["frameworkid"] = friendlyId
            if (userId != null) {
                params["userid"] = userId
            }
            if (attempt != null) {
                params["attempt"] = attempt.toString()
            }
            if (firstAttemptTime != null) {
                params["firstattempttime"] = firstAttemptTime.toString()
            }
            if (lst != null) {
                params["lst"] = lst.toString()
            }
            build = RequestBuilder(endpoint).apply {
                this.headers = headers
                this.queryParams = params
                this.body = compressedPayload
            }.build()
        }
        val res = ContinuationUtils.sendRequest(tracker, false, build)
        // This runs whatever the response contains, since res is not inspected.
        AppUtils.runWithDatabase(eventsManager.database, clearEventsTask(appId, startTime))
        return res
    }
}
