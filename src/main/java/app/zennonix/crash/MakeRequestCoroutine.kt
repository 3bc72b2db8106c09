/*
 * Uploads a batch of stored crash events for one app through the tracker's auth protocol, then
 * runs eventsUploadTask for them. authProtocol.send passes a tracker, token, AppInfo and optional
 * session info to a callback, which loads retry stats, builds the exception request and sends it.
 * The usePreFetched flag picks between two paths that build the request the same way but differ in
 * dispatcher and transport. In both paths the database task runs only after the response arrives.
 */
package app.zennonix.crash

import android.util.Log
import util.ErrorNotifier
import app.helpers.ContinuationUtils
import app.zennonix.util.AppUtils
import app.zennonix.util.ZennonixModule
import app.zennonix.util.isDebugEnabled
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.api2.ZennonixApiResponse
import app.api2.RequestFactory
import app.api2.NetworkTask
import org.json.JSONArray

/**
 * events holds the ids given to the stats lookup and the upload task, while eventsJson is what
 * buildRequestBody puts in the body.
 */
internal class MakeRequestCoroutine(private val usePreFetched: Boolean, private val sender: CrashTracker, private val projectId: Int, private val timeoutMs: Int, private val appId: Int, private val events: ArrayList<Int>, private val eventsJson: JSONArray) {
    suspend operator fun invoke(): ZennonixApiResponse {
        val authService = sender.authProtocol
        // Both branches return the callback's last expression, res, as the result of send.
        return if (usePreFetched) {
            if (isDebugEnabled()) {
                Log.d("Zennonix Debug", "ZennonixCrashTracker - Called \"makeRequestWithAuthUsingPreFetchedValues\" method.", null)
            }
            // The whole auth send, callback included, is started on the IO dispatcher.
            withContext(Dispatchers.IO) {
                authService.send(projectId, timeoutMs) { tracker, token, appInfo, appSessionInfo ->
                    val exceptionStats = sender.getExceptionStats(appId, events)
                    val startTime = System.currentTimeMillis()
                    val isDebug = ZennonixModule.isDebugViewEnabled
                    val authToken = "Bearer $token"
                    val annotationRuleIds = ErrorNotifier.getMapId(appId)
                    val appIdKey = sender.context.packageName
                    // Session info decides the identity. When present, deviceId, userId and a
                    // non-blank customerGroupId are used; when absent, only anonDeviceId is used.
                    val deviceId = if (appSessionInfo != null) appInfo.deviceId else null
                    val userSessionId = if (appSessionInfo != null && !appSessionInfo.customerGroupId.isBlank()) appSessionInfo.customerGroupId else null
                    val anonymousDeviceId = if (appSessionInfo == null) appInfo.anonDeviceId else null
                    val userId = appSessionInfo?.userId
                    val requestBody = sender.buildRequestBody(eventsJson, appInfo)
                    val publicKey = AppUtils.getPublicKey()
                    val subdomain = AppUtils.getZennonixName()
                    val apId = appInfo.apId
                    val friendlyId = appInfo.frameworkId
                    val appVerionId = appInfo.appVersionId
                    val build = RequestFactory.exceptionRequest(isDebug, annotationRuleIds, authToken, appInfo.mapId, apId, appIdKey, deviceId, anonymousDeviceId, userSessionId, userId, requestBody, publicKey, subdomain, friendlyId, appVerionId, exceptionStats?.attempt, exceptionStats?.firstAttemptTime, exceptionStats?.lst)
                    // Keeps the blocking execute() on the IO dispatcher in whatever context send
                    // runs the callback. Its true flag differs from the false passed by the other
                    // path.
                    val res = withContext(Dispatchers.IO) {
                        NetworkTask(build, true).execute()
                    }
                    // Gets the same appId, event ids and pre-send startTime, and is reached only
                    // if execute() returns rather than throws.
                    AppUtils.runWithDatabase(sender.zennonixDB, eventsUploadTask(appId, events, startTime))
                    res
                }
            }
        } else {
            if (isDebugEnabled()) {
                Log.d("Zennonix Debug", "ZennonixCrashTracker - Called \"makeNetworkRequestWithAuth\" method.", null)
            }
            authService.send(projectId, timeoutMs) { tracker, token, appInfo, appSessionInfo ->
                val exceptionStats = sender.getExceptionStats(appId, events)
                val startTime = System.currentTimeMillis()
                val isDebug = ZennonixModule.isDebugViewEnabled
                val authToken = "Bearer $token"
                val annotationRuleIds = ErrorNotifier.getMapId(appId)
                val appIdKey = sender.context.packageName
                val deviceId = if (appSessionInfo != null) appInfo.deviceId else null
                val userSessionId = if (appSessionInfo != null && !appSessionInfo.customerGroupId.isBlank()) appSessionInfo.customerGroupId else null
                val anonymousDeviceId = if (appSessionInfo == null) appInfo.anonDeviceId else null
                val userId = appSessionInfo?.userId
                val requestBody = sender.buildRequestBody(eventsJson, appInfo)
                val publicKey = AppUtils.getPublicKey()
                val subdomain = AppUtils.getZennonixName()
                val apId = appInfo.apId
                val friendlyId = appInfo.frameworkId
                val appVerionId = appInfo.appVersionId
                val build = RequestFactory.exceptionRequest(isDebug, annotationRuleIds, authToken, appInfo.mapId, apId, appIdKey, deviceId, anonymousDeviceId, userSessionId, userId, requestBody, publicKey, subdomain, friendlyId, appVerionId, exceptionStats?.attempt, exceptionStats?.firstAttemptTime, exceptionStats?.lst)
                // This path sends through the callback's tracker and leaves the caller's
                // dispatcher unchanged.
                val res = ContinuationUtils.sendRequest(tracker, false, build)
                AppUtils.runWithDatabase(sender.zennonixDB, eventsUploadTask(appId, events, startTime))
                res
            }
        }
    }
}
