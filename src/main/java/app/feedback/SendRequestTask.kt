/*
 * Builds and sends one request to the SDK API, choosing by kind between a feedback submission and
 * a log upload. Both paths add the app metadata to a JSON body, turn the body into a compressed
 * JWT, and attach the same bearer, mapid, apid and gzip headers plus identity query parameters.
 * state and session are untyped and cast per path: FeedbackEntity with FeedbackRepository for
 * feedback, and JSONObject with LogsManagerImpl for logs. A kind that does not match the objects
 * passed in throws ClassCastException.
 */
package app.feedback

import app.device.AppInfo
import app.zennonix.util.AppUtils
import app.zennonix.util.ZennonixModule
import app.helpers.ContinuationUtils
import app.logs.LogsManagerImpl
import app.api2.RequestContext as NetworkClient
import app.api2.RequestBuilder
import app.stats.NetworkStats as UserInfo
import org.json.JSONObject
import java.net.URLEncoder

class SendRequestTask(
    private val state: Any,
    private val session: Any,
    private val kind: Int
) {
    // Kind 0 sends a feedback entry, every other kind sends a log payload.
    suspend operator fun invoke(
        client: NetworkClient,
        authToken: String,
        feedback: AppInfo,
        attachmentInfo: UserInfo?
    ): Any? {
        return when (kind) {
            0 -> sendFeedback(client, authToken, feedback, attachmentInfo)
            else -> sendLog(client, authToken, feedback, attachmentInfo)
        }
    }

    suspend fun sendFeedback(
        client: NetworkClient,
        authToken: String,
        feedback: AppInfo,
        attachmentInfo: UserInfo?
    ): Any? {
        val jsonBody = JSONObject()
        // The !! means a null from getMetaJson throws NullPointerException before any request is
        // built.
        jsonBody.put("meta", feedback.getMetaJson()!!)
        val feedbackEntity = state as FeedbackEntity
        // feedInfo is parsed as JSON, so malformed text throws JSONException here.
        jsonBody.put("feedinfo", JSONObject(feedbackEntity.feedInfo))

        val token = "Bearer $authToken"
        val sender = session as FeedbackRepository
        // The guestmam header is added only when guestInfo is non-empty, and it carries the
        // RSA-encrypted guestInfo.
        val rsaKey = if (feedbackEntity.guestInfo.isNotEmpty()) {
            with(AppUtils) { sender.appContext.rsaEncrypt(feedbackEntity.guestInfo) }
        } else {
            null
        }

        // With user info, deviceid is eligible and anondeviceid is left null; without it the
        // reverse holds, so at most one of the two is sent. customergroupid is sent only when it
        // is non-blank.
        val deviceId = if (attachmentInfo != null) feedback.deviceId else null
        val customerGroupId = if (attachmentInfo != null && attachmentInfo.customerGroupId.isNotBlank()) {
            attachmentInfo.customerGroupId
        } else {
            null
        }
        val anonDeviceId = if (attachmentInfo == null) feedback.anonDeviceId else null
        val userId = attachmentInfo?.userId

        // In this path the JWT travels in the feedinfo query parameter rather than in the request
        // body.
        val url = with(AppUtils) { sender.appContext.createCompressedJwt(jsonBody.toString()) }
        val publicKey = AppUtils.getPublicKey()
        val zennonixName = AppUtils.getZennonixName()

        val builder = RequestBuilder("/sdk/v1/$publicKey/$zennonixName/feedback/add")
        val headers = hashMapOf("Authorization" to token, "mapid" to feedback.mapId)
        headers["apid"] = feedback.apId
        if (rsaKey != null) {
            headers["guestmam"] = rsaKey
        }
        headers["Content-Encoding"] = "application/gzip"
        builder.headers = headers
        val queryParams = hashMapOf("appversionid" to feedback.appVersionId, "frameworkid" to feedback.frameworkId)
        // URL-encoding keeps the JWT's characters intact as a query value.
        queryParams["feedinfo"] = URLEncoder.encode(url)
        deviceId?.let { queryParams["deviceid"] = it }
        anonDeviceId?.let { queryParams["anondeviceid"] = it }
        customerGroupId?.let { queryParams["customergroupid"] = it }
        userId?.let { queryParams["userid"] = it }
        builder.queryParams = queryParams
        val request = builder.build()

        return ContinuationUtils.sendRequest(client, false, request)
    }

    suspend fun sendLog(
        client: NetworkClient,
        authToken: String,
        feedback: AppInfo,
        attachmentInfo: UserInfo?
    ): Any? {
        // The caller's JSONObject is modified in place, so it keeps the added "meta" entry after
        // this call.
        val meta = feedback.getMetaJson()!!
        val payload = state as JSONObject
        payload.put("meta", meta)

        // Unlike sendFeedback, this path sends the JWT as the request body and adds no feedinfo or
        // guest header.
        val requestUrl = with(AppUtils) {
            (session as LogsManagerImpl).appContext.createCompressedJwt(payload.toString())
        }

        val debugViewEnabled = ZennonixModule.isDebugViewEnabled
        val token = "Bearer $authToken"

        val deviceId = if (attachmentInfo != null) feedback.deviceId else null
        val customerGroupId = if (attachmentInfo != null && attachmentInfo.customerGroupId.isNotBlank()) {
            attachmentInfo.customerGroupId
        } else {
            null
        }
        val anonDeviceId = if (attachmentInfo == null) feedback.anonDeviceId else null
        val userId = attachmentInfo?.userId

        val publicKey = AppUtils.getPublicKey()
        val zennonixName = AppUtils.getZennonixName()

        // The debug-view flag is read at call time, so the same payload goes to the debug log
        // endpoint whenever that flag is on.
        val path = if (debugViewEnabled) {
            "/sdk/v1/$publicKey/$zennonixName/debug/log/add"
        } else {
            "/sdk/v1/$publicKey/$zennonixName/log/add"
        }

        val builder = RequestBuilder(path)
        val headers = hashMapOf("Authorization" to token, "mapid" to feedback.mapId)
        headers["apid"] = feedback.apId
        headers["Content-Encoding"] = "application/gzip"
        builder.headers = headers
        val queryParams = hashMapOf("appversionid" to feedback.appVersionId, "frameworkid" to feedback.frameworkId)
        deviceId?.let { queryParams["deviceid"] = it }
        anonDeviceId?.let { queryParams["anondeviceid"] = it }
        customerGroupId?.let { queryParams["customergroupid"] = it }
        userId?.let { queryParams["userid"] = it }
        builder.queryParams = queryParams
        builder.body = requestUrl
        val request = builder.build()

        return ContinuationUtils.sendRequest(client, false, request)
    }
}
