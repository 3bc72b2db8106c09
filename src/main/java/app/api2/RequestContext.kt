package app.api2

import app.api2.request.HeaderBinding

// The client that sends the SDK's requests; the auth layer hands it to each request block.
class RequestContext {
    internal suspend fun execute(request: HeaderBinding, shortTimeout: Boolean): ApiResponse2 =
        NetworkTask(request, shortTimeout).execute()
}
