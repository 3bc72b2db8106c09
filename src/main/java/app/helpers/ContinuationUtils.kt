package app.helpers

import app.api2.ApiResponse2
import app.api2.RequestContext
import app.api2.request.HeaderBinding

internal object ContinuationUtils {
    suspend fun sendRequest(client: RequestContext, shortTimeout: Boolean, request: HeaderBinding): ApiResponse2 =
        client.callZennonixApi(shortTimeout, request)
}
