/*
 * Builds the HeaderBinding for each SDK endpoint. Every method hands a RequestBuilder a path
 * containing the portal and project ids, the mapid and apid headers, and an Authorization header
 * where it takes a token. Each also passes query parameters with the app version and framework
 * ids, plus either a text body or a multipart attachment, then calls build. NetworkTask sends any
 * such binding as a POST.
 */
package app.api2

import app.api2.request.HeaderBinding

internal object RequestFactory {

    fun addAttachmentRequest(
        authToken: String,
        mapid: String,
        apid: String,
        feedId: Long,
        portalId: String,
        projectID: String,
        attachment: MultiPartFormData?,
        frameworkId: String,
        appVersionId: String
    ): HeaderBinding {
        // The attachment goes into multipart rather than body, and a null attachment leaves no
        // multipart part. feedId is sent as decimal text, so 42L becomes feedid=42.
        return RequestBuilder("/sdk/v1/$portalId/$projectID/feedback/addattachment").apply {
            headers = hashMapOf(
                "Authorization" to authToken,
                "mapid" to mapid,
                "apid" to apid
            )
            // HashMap keeps no insertion order, so whatever reads these maps may see the query
            // parameters in any order.
            queryParams = hashMapOf(
                "appversionid" to appVersionId,
                "frameworkid" to frameworkId,
                "feedid" to feedId.toString()
            )
            multipart = attachment
        }.build()
    }

    fun bearerTokenRequest(
        mapid: String,
        apid: String,
        uuid: String?,
        body: String?,
        portalId: String,
        projectID: String,
        frameworkId: String,
        appVersionId: String
    ): HeaderBinding {
        // This is the only request here without an Authorization header, since the method takes no
        // token.
        return RequestBuilder("/sdk/v1/$portalId/$projectID/app/bearertoken").apply {
            queryParams = hashMapOf(
                "appversionid" to appVersionId,
                "frameworkid" to frameworkId
            )
            // A null uuid is sent as an empty header value rather than being left out.
            headers = hashMapOf(
                "mapid" to mapid,
                "apid" to apid,
                "uuid" to uuid.orEmpty()
            )
            this.body = body
        }.build()
    }

    fun getUpdatesRequest(
        authToken: String,
        mapid: String,
        apid: String,
        deviceId: String,
        requestBody: String,
        portalId: String,
        projectID: String,
        frameworkId: String,
        appVersionId: String,
        customerGroupId: String?
    ): HeaderBinding {
        return RequestBuilder("/sdk/v1/$portalId/$projectID/getupdates").apply {
            headers = hashMapOf(
                "Authorization" to authToken,
                "mapid" to mapid,
                "apid" to apid
            )
            queryParams = hashMapOf(
                "deviceid" to deviceId,
                "appversionid" to appVersionId,
                "frameworkid" to frameworkId
            ).apply {
                // customergroupid appears in the query only when given, while deviceid,
                // appversionid and frameworkid are always present.
                if (customerGroupId != null)
                    put("customergroupid", customerGroupId)
            }
            this.body = requestBody
        }.build()
    }

    fun addDeviceRequest(
        authToken: String,
        mapid: String,
        apid: String,
        uuid: String?,
        isAnonRequired: Boolean,
        deviceStatus: String,
        deviceId: String?,
        body: String?,
        portalId: String,
        projectID: String,
        frameworkId: String,
        appVersionId: String
    ): HeaderBinding {
        return RequestBuilder("/sdk/v1/$portalId/$projectID/device/add").apply {
            // isanonrequired is sent as the text true or false. deviceid is added only when
            // non-null, so without it the query holds four keys instead of five.
            queryParams = hashMapOf(
                "appversionid" to appVersionId,
                "frameworkid" to frameworkId,
                "isanonrequired" to isAnonRequired.toString(),
                "devicestatus" to deviceStatus,
            ).apply {
                if (deviceId != null)
                    put("deviceid", deviceId)
            }
            // Here too a null uuid becomes an empty header value.
            headers = hashMapOf(
                "Authorization" to authToken,
                "mapid" to mapid,
                "apid" to apid,
                "uuid" to uuid.orEmpty()
            )
            this.body = body
        }.build()
    }

    fun registerUserRequest(
        authToken: String,
        mapid: String,
        apid: String,
        deviceId: String,
        body: String?,
        portalId: String,
        projectID: String,
        frameworkId: String,
        appVersionId: String
    ): HeaderBinding {
        return RequestBuilder("/sdk/v1/$portalId/$projectID/user/register").apply {
            // deviceId is required here, unlike in addDeviceRequest, so it is always in the query.
            queryParams = hashMapOf(
                "appversionid" to appVersionId,
                "frameworkid" to frameworkId,
                "deviceid" to deviceId,
            )
            headers = hashMapOf(
                "Authorization" to authToken,
                "mapid" to mapid,
                "apid" to apid,
            )
            this.body = body
        }.build()
    }

    fun exceptionRequest(
        isDebugContext: Boolean,
        id: String?,
        authToken: String,
        mapid: String,
        apid: String,
        identifier: String?,
        deviceId: String?,
        anonDeviceId: String?,
        customerGroupId: String?,
        userId: String?,
        requestBody: String,
        portalId: String,
        projectID: String,
        frameworkId: String,
        appVersionId: String,
        attempt: Int?,
        firstAttemptTime: Long?,
        lst: Long?
    ): HeaderBinding {
        // The debug flag only adds a debug segment to the path; headers and query are the same
        // either way. A null id is rendered as the text null in the path by the string template.
        val path = if (isDebugContext)
            "/hsdk/v1/$portalId/$projectID/debug/exception/$id"
        else
            "/hsdk/v1/$portalId/$projectID/exception/$id"
        return RequestBuilder(path).apply {
            // The Content-Encoding header is a fixed value; this method does not itself compress
            // requestBody.
            headers = hashMapOf(
                "Authorization" to authToken,
                "mapid" to mapid,
                "apid" to apid,
                "Content-Encoding" to "application/gzip"
            )
            // identifier is always put in the map, empty when null. The remaining ids and the retry
            // fields are added only when non-null.
            queryParams = hashMapOf(
                "identifier" to identifier.orEmpty(),
            ).apply {
                // Example: deviceId "d1", attempt 2 and every other optional value null give five
                // keys: identifier (empty), deviceid=d1, appversionid, frameworkid and attempt=2.
                if (deviceId != null)
                    put("deviceid", deviceId)
                if (anonDeviceId != null)
                    put("anondeviceid", anonDeviceId)
                if (customerGroupId != null)
                    put("customergroupid", customerGroupId)
                if (userId != null)
                    put("userid", userId)
                put("appversionid", appVersionId)
                put("frameworkid", frameworkId)
                if (attempt != null)
                    put("attempt", attempt.toString())
                if (firstAttemptTime != null)
                    put("firstattempttime", firstAttemptTime.toString())
                if (lst != null)
                    put("lst", lst.toString())
            }
            this.body = requestBody
        }.build()
    }

    fun anonDeviceUpdateRequest(
        authToken: String,
        mapid: String,
        apid: String,
        anonDeviceId: String,
        body: String?,
        portalId: String,
        projectID: String,
        frameworkId: String,
        appVersionId: String
    ): HeaderBinding {
        // Here anonDeviceId is a required parameter and always goes into the query, whereas
        // exceptionRequest adds it only when non-null.
        return RequestBuilder("/sdk/v1/$portalId/$projectID/anondevice/update").apply {
            headers = hashMapOf(
                "Authorization" to authToken,
                "mapid" to mapid,
                "apid" to apid,
            )
            queryParams = hashMapOf(
                "appversionid" to appVersionId,
                "frameworkid" to frameworkId,
                "anondeviceid" to anonDeviceId,
            )
            this.body = body
        }.build()
    }
}
