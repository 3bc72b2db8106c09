/*
 * Defines three request builders sharing one suspend-function shape that takes a request context,
 * token, app info and network stats and returns the API response. The first registers a push
 * notification id for the device, sending either the device id or the anonymous id according to
 * the notification type. The other two upload a file for a feedback entry as multipart form data
 * built by RequestFactory, one an image attachment and one a log or dynamic info text file.
 */
package app.notifications

import app.api2.ZennonixApiResponse
import app.api2.MultiPartFormData
import app.api2.RequestBuilder
import app.api2.RequestContext
import app.api2.RequestFactory
import app.zennonix.util.AppUtils
import app.device.AppInfo
import app.feedback.AttachmentEntity
import app.feedback.FeedbackEntity
import app.stats.NetworkStats
import java.io.File

/**
 * Instances are passed to authProtocol.execute by the sync step with the type it derived from the
 * tracking state.
 */
internal class UploadCoroutine(
    private val _type: NotificationType,
    private val _notificationId: String,
) : suspend (RequestContext, String, AppInfo, NetworkStats) -> ZennonixApiResponse {

    override suspend fun invoke(
        service: RequestContext,
        token: String,
        appInfo: AppInfo,
        networkStats: NetworkStats,
    ): ZennonixApiResponse {

        val authToken = "Bearer $token"
        // Type WITH_ID sends deviceid and ANON sends anondeviceid; the null one is not put into
        // the query map.
        val deviceId = if(_type == NotificationType.WITH_ID) appInfo.deviceId else null
        val anonDeviceId = if(_type == NotificationType.ANON) appInfo.anonDeviceId else null

        val url = "/sdk/v1/${AppUtils.getPublicKey()}/${AppUtils.getZennonixName()}/pushnotification/device"

       val requestBuilder = RequestBuilder(url).apply {
            // The status query value is always register for this request.
            queryParams = hashMapOf("status" to "register").apply {
                deviceId?.let { put("deviceid", it) }
                anonDeviceId?.let { put("anondeviceid", it) }
                put("frameworkid", appInfo.frameworkId)
                put("appversionid", appInfo.appVersionId)
            }
            // This request carries no body, and the notification id travels as a header rather
            // than a query parameter.
            headers = hashMapOf(
                "mapid" to appInfo.mapId,
                "apid" to appInfo.apId,
                "notificationid" to _notificationId,
                "Authorization" to authToken
            )
            }

        return service.callZennonixApi(false, requestBuilder.build())
    }
}

/**
 * Uploads one image file for a feedback entry as the attachment field, keeping the file's own name
 * and an image wildcard content type.
 */
internal class AttachmentUploadCoroutine(
    private val _attachmentFile: File,
    private val _feedback: FeedbackEntity,
) : suspend (RequestContext, String, AppInfo, NetworkStats) -> ZennonixApiResponse {

    override suspend fun invoke(
        service: RequestContext,
        token: String,
        appInfo: AppInfo,
        networkStats: NetworkStats,
    ): ZennonixApiResponse {
        val formData = MultiPartFormData("attachment", _attachmentFile.name, "image/*", _attachmentFile)
        val request = RequestFactory.createAttachmentRequest(
            "Bearer $token",
            appInfo.mapId,
            appInfo.apId,
            _feedback.id,
            AppUtils.getPublicKey(),
            AppUtils.getZennonixName(),
            formData,
            appInfo.frameworkId,
            appInfo.appVersionId
        )
        return service.callZennonixApi(false, request)
    }
}

/**
 * Uploads a stored text file for a feedback entry; the form field and reported file name depend on
 * whether the attachment is a log file.
 */
internal class LogUploadCoroutine(
    private val _attachment: AttachmentEntity,
    private val _feedback: FeedbackEntity,
) : suspend (RequestContext, String, AppInfo, NetworkStats) -> ZennonixApiResponse {

    override suspend fun invoke(
        service: RequestContext,
        token: String,
        appInfo: AppInfo,
        networkStats: NetworkStats,
    ): ZennonixApiResponse {
        // The attachment is either the log file or the dynamic info file.
        val formData = if (_attachment.isLogFile) {
            MultiPartFormData("logfile_compressed", "logfile.txt", "text/*", File(_attachment.filePath))
        } else {
            // Both branches read the same stored file path; only the field name and reported file
            // name differ.
            MultiPartFormData("dyninfo_compressed", "dyninfo.txt", "text/*", File(_attachment.filePath))
        }
        // Same request factory call as the image upload, so the two differ only in the form data
        // they send.
        val request = RequestFactory.createAttachmentRequest(
            "Bearer $token",
            appInfo.mapId,
            appInfo.apId,
            _feedback.id,
            AppUtils.getPublicKey(),
            AppUtils.getZennonixName(),
            formData,
            appInfo.frameworkId,
            appInfo.appVersionId
        )
        return service.callZennonixApi(false, request)
    }
}
