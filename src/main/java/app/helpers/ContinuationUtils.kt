/*
 * Passes a request straight to the client's callZennonixApi, unchanged, with the short-timeout
 * flag.
 */
package app.helpers

import app.api2.ZennonixApiResponse
import app.api2.RequestContext
import app.api2.request.HeaderBinding

internal object ContinuationUtils {
    /**
     * Suspends until callZennonixApi returns, then hands back its response.
     */
    suspend fun sendRequest(client: RequestContext, shortTimeout: Boolean, request: HeaderBinding): ZennonixApiResponse =
        client.callZennonixApi(shortTimeout, request)
}
