/*
 * Calls ApiService.fetchCount for path and returns its result directly, without safeApiCall.
 */
package app.api


class FetchCountCall(
    private val client: TaskRepository,
    private val path: String
) {
    suspend operator fun invoke(): Any? {
        return ((client.source as Lazy<*>).value as ApiService).fetchCount(path)
    }
}
