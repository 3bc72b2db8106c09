/*
 * Collects ApiResult values from a repository flow and turns each into a state on a
 * DetailMoreViewModel live data. Kinds 0, 1 and 2 post Success(true) to statusLiveData,
 * updateLiveData and actionLiveData. Any other kind parses the body into a TimelineDTO for
 * timeline. Errors go through ErrorNotifier with a message fixed per kind, and result types other
 * than Success and ApiErrorResult are ignored. Live data values are set directly, so collection
 * has to happen on the main thread.
 */
package app.taskdetail.ui

import com.zoho.mail.task.features.taskdetail.data.TimelineDTO
import com.zoho.mail.task.features.taskdetail.view.DetailMoreViewModel
import util.ErrorNotifier
import kotlinx.coroutines.flow.FlowCollector
import app.network.client.ApiErrorResult
import app.network.client.ApiResult
import app.network.client.Success
import okhttp3.ResponseBody

// kind picks the live data that receives the result
class TaskStateCollector(
    private val viewModel: DetailMoreViewModel,
    private val kind: Int,
) : FlowCollector<Any?> {
    /**
     * The cast only checks the ApiResult class, so any other value throws ClassCastException. A
     * Success with null data posts nothing, and observers see no change.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        when (kind) {
            // ArchiveTaskAction collects with this kind.
            0 -> {
                val result = value as ApiResult<ResponseBody?>
                when (result) {
                    is Success -> result.data?.let {
                        viewModel.statusLiveData.value = Success(true)
                    }
                    is ApiErrorResult -> ErrorNotifier.notifyError(
                        "Error in updating the state",
                        viewModel.statusLiveData,
                    )
                    else -> Unit
                }
            }
            1 -> {
                val result = value as ApiResult<ResponseBody?>
                when (result) {
                    is Success -> result.data?.let {
                        viewModel.updateLiveData.value = Success(true)
                    }
                    is ApiErrorResult -> ErrorNotifier.notifyError(
                        "Error",
                        viewModel.updateLiveData,
                    )
                    else -> Unit
                }
            }
            2 -> {
                val result = value as ApiResult<ResponseBody?>
                when (result) {
                    is Success -> result.data?.let {
                        viewModel.actionLiveData.value = Success(true)
                    }
                    is ApiErrorResult -> ErrorNotifier.notifyError(
                        "error",
                        viewModel.actionLiveData,
                    )
                    else -> Unit
                }
            }
            else -> {
                // Every kind other than 0, 1 and 2 lands here, negatives included.
                val result = value as ApiResult<ResponseBody?>
                when (result) {
                    is Success -> result.data?.let {
                        // string() reads and closes the body, so it can be read only once.
                        val arrayList = org.json.JSONArray(it.string())
                        // The response must be a JSON array with at least two entries, and the
                        // timeline is the object at index 1. For example, [{…},{…}] yields the
                        // second object. A shorter array throws JSONException out of emit.
                        val str = arrayList.getJSONObject(1).toString()
                        val taskDetail = com.google.gson.Gson().fromJson(str, TimelineDTO::class.java)
                        viewModel.timeline.value = Success(taskDetail)
                    }
                    is ApiErrorResult -> ErrorNotifier.notifyError(
                        "Error in fetching task detail",
                        viewModel.timeline,
                    )
                    else -> Unit
                }
            }
        }
    }
}
