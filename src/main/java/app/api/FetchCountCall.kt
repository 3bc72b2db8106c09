package app.api

import app.dispatch.MultiTypeHandler

class FetchCountCall(
    private val client: TaskRepository,
    private val path: String
) {
    suspend operator fun invoke(): Any? {
        // Unlike the flows, this skips safeApiCall, so failures reach the caller.
        return ((client.handler as MultiTypeHandler<*>).value as ApiService).fetchCount(path)
    }
}
