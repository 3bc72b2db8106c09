package app.api

import app.network.client.ApiResult
import app.network.client.SafeApiCaller
import app.network.client.Success
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import okhttp3.ResponseBody
import org.json.JSONArray

// Wraps one source (a lazy ApiService, ToDoListSource, ToDoASService, ...) and runs its calls through safeApiCall.
class TaskRepository(val source: Any) : SafeApiCaller() {
    fun request(url: String): Flow<ApiResult<ResponseBody>> = flow {
        emit(safeApiCall { ((source as Lazy<*>).value as ApiService).fetch(url) })
    }.flowOn(Dispatchers.IO)

    // The reply is [status, item, ...]: each object in it is read as one item of the given type.
    fun <T> fetch(url: String, type: Class<T>): Flow<ApiResult<MutableList<T>>> = request(url).map { result ->
        if (result !is Success) return@map result as ApiResult<Nothing>
        val array = JSONArray(result.data!!.string())
        Success((0 until array.length()).mapNotNull { array.optJSONObject(it) }
            .map { Gson().fromJson(it.toString(), type) }.toMutableList())
    }.flowOn(Dispatchers.IO)

    fun updateTask(url: String): Flow<ApiResult<ResponseBody>> = request(url)
}
