/*
 * Removes a member from a group by calling removeGroupMember on the repository's storage, cast to
 * RemoteDataSource, and turns the wrapped result into a single ApiResult for the collector. The
 * response is typed as AddGroupMemberResponse both on success and while loading.
 */
package app.groups

import app.network.client.ApiErrorResult
import app.network.client.ApiResult
import app.network.client.Loading
import app.network.client.Success
import app.notification.data.NotificationRepository
import com.zoho.mail.task.features.raltavan.data.AddGroupMemberResponse
import com.zoho.mail.task.features.raltavan.data.RemoveGroupMemberRequest
import com.zoho.mail.task.features.datasync.repository.RemoteDataSource
import kotlinx.coroutines.flow.FlowCollector

class RemoveGroupMemberFlow (private val repository: NotificationRepository,
                             private val groupId: String,
                             private val request: RemoveGroupMemberRequest) {

    suspend fun collect(collector: FlowCollector<ApiResult<*>>) {

        when (
            val apiResult =
                repository.safeApiCall {
                    (repository.storage as RemoteDataSource).removeGroupMember(groupId, request)
                }
        ) {

            is Success -> {
                val data = apiResult.data
                // Null data in a Success is treated as a failure, so the collector gets an error
                // rather than an empty success.
                if (data == null) {
                    collector.emit(ApiErrorResult("Error  while removing group member"))
                } else {
                    collector.emit(Success<AddGroupMemberResponse?>(data = data))
                }
            }

            is app.network.client.ApiErrorResult -> {
                // The error's own message is kept when present; results matching none of the three
                // branches emit nothing.
                collector.emit(
                    ApiErrorResult(
                        message = apiResult.message ?: "Error  while removing group member")
                )
            }
            is Loading -> collector.emit(app.network.client.Loading<AddGroupMemberResponse>())

            else -> Unit
        }
    }

}
