package app.notification.data

import app.network.api.ToolbarBinding
import app.network.client.ApiResult
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody

class PrimaryFetchFlow (
    private val repository: NotificationRepository,
    private val path: String
) {
    /**
     * Emits one ApiResult from fetchNotificationData(path); the cast throws unless api is a ToolbarBinding.
     */
    suspend operator fun invoke(flow: FlowCollector<ApiResult<ResponseBody?>>) {
        flow.emit(repository.safeApiCall { (repository.api as ToolbarBinding).service.fetchNotificationData(path) })
    }
}
