package app.helpers

import app.api2.ApiResponse2
import app.api2.RequestContext
import app.api2.request.HeaderBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal object ContinuationUtils {
    suspend fun sendRequest(client: RequestContext, shortTimeout: Boolean, request: HeaderBinding): ApiResponse2 =
        withContext(Dispatchers.IO) { client.execute(request, shortTimeout) }
}
