/*
 * Builds and sends a request that adds a channel. It attaches app metadata to the caller's JSON,
 * turns the result into a compressed JWT string through AppUtils, and sends that as the body with
 * auth, map and app headers plus device query parameters. The class is itself a suspend function
 * of request context, token, app info and network stats, the same shape UploadCoroutine has when
 * the sync step passes it to authProtocol.execute.
 */
package app.notifications

import app.api2.ZennonixApiResponse
import app.api2.RequestBuilder
import app.api2.RequestContext
import app.zennonix.util.AppUtils
import app.device.AppInfo
import app.stats.NetworkStats
import org.json.JSONObject

internal class __sendStats(private val _json: JSONObject, private val _manager: PushStatsManager, private val _isAnon: Boolean) :
    suspend (RequestContext, String, AppInfo, NetworkStats) -> ZennonixApiResponse {
    override suspend fun invoke(service: RequestContext, token: String, appInfo: AppInfo, networkStats: NetworkStats) : ZennonixApiResponse{
        val deviceInfo = appInfo

        // The meta object is put into the caller's JSON in place, and a null meta throws here
        // instead of sending without it.
        val meta = deviceInfo.getMetaJson()!!
        _json.put("meta", meta)

        val requestBodyString = AppUtils.createCompressedJwt(_manager.context, _json.toString())

        val authToken = "Bearer $token"

        // Exactly one of the two ids is set, chosen by the anonymous flag; the null one is left
        // out of the query map below.
        val deviceId = if (!_isAnon) deviceInfo.deviceId else null
        val anonDeviceId = if (_isAnon) deviceInfo.anonDeviceId else null

        val baseUrl = "/sdk/v1/${AppUtils.getPublicKey()}/${AppUtils.getZennonixName()}/channel/add"

        val requestBuilder = RequestBuilder(baseUrl).apply {
            headers= hashMapOf(
                "Authorization" to authToken,
                "mapid" to deviceInfo.mapId,
                "apid" to deviceInfo.apId,
                "Content-Encoding" to "application/gzip"
            )
            queryParams = hashMapOf<String, String>().apply {
                deviceId?.let{
                    put("deviceid",it)
                }
                anonDeviceId?.let {
                    put("anondeviceid",it)
                }
                put("appversionid", deviceInfo.appVersionId)
                put("frameworkid", deviceInfo.frameworkId)
            }
            // The body is the compressed token string built above, matching the gzip
            // Content-Encoding header.
            body = requestBodyString
        }

        return service.callZennonixApi(false, requestBuilder.build())
    }


}
