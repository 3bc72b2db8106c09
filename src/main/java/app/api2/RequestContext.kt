package app.api2

import app.api2.request.HeaderBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// The client that sends the SDK's requests; the auth layer hands it to each request block.
class RequestContext {
    internal suspend fun callZennonixApi(shortTimeout: Boolean, request: HeaderBinding): ZennonixApiResponse =
        withContext(Dispatchers.IO) { NetworkTask(request, shortTimeout).execute() }
}
