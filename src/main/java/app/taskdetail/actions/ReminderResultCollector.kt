package app.taskdetail.actions

import app.network.client.ApiResult
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody

/** Takes the setReminder answers, which no caller reads, and releases each body. */
object ReminderResultCollector : FlowCollector<ApiResult<ResponseBody>> {
    override suspend fun emit(value: ApiResult<ResponseBody>) {
        value.data?.close()
    }
}
