package app.api

import app.network.client.ApiResult
import app.network.client.SafeApiCaller
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.ResponseBody

// Wraps one source (a lazy ApiService, ToDoListSource, ToDoASService, ...) and runs its calls through safeApiCall.
class TaskRepository(val source: Any) : SafeApiCaller() {
    fun request(url: String): Flow<ApiResult<ResponseBody>> = flow {
        emit(safeApiCall { ((source as Lazy<*>).value as ApiService).fetch(url) })
    }.flowOn(Dispatchers.IO)
}
