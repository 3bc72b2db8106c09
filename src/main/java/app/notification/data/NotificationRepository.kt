/*
 * Wraps notification requests in safeApiCall and returns cold flows that run on IO. It also keeps
 * the current paging source so callers can force a reload.
 */
package app.notification.data

import app.groups.FetchTagFlow
import androidx.paging.PagingSource
import app.network.api.ToolbarBinding
import app.network.client.ApiResult
import app.network.client.SafeApiCaller
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.ResponseBody

/**
 * api is untyped; the calls here cast it to ToolbarBinding, so any other value throws when a
 * request runs.
 */
class NotificationRepository (
    val api: Any?,
    val storage: Any?
) : SafeApiCaller() {

    fun fetchNotifications(path: String?) = flow<ApiResult<ResponseBody?>> {
        emit(
            safeApiCall {
                (api as ToolbarBinding).service.fetchNotificationData(path)
            })
    }.flowOn(Dispatchers.IO)

    /**
     * distinctUntilChanged drops a result equal to the one just before it.
     */
    fun fetchDistinctNotifications(url: String) =
        flow(FetchTagFlow(this, url)::collect).flowOn(Dispatchers.IO)
            .distinctUntilChanged()

    var notificationSource: PagingSource<*, *>? = null

    /**
     * Runs the request and discards its result.
     */
    suspend fun loadNotifications(url: String) = fetchNotifications(url).collect {}

    fun refreshNotifications() {
        // Does nothing until loadNotifications() has stored a source; invalidating makes Paging
        // drop that source and load again.
        notificationSource?.invalidate()
    }

    fun fetchNotificationsFlow(path: String) = flow(PrimaryFetchFlow(this, path)::invoke)

    fun postRequest(path: String) = flow(TertiaryFetchFlow(this, path)::invoke)
}
