/*
 * Parses a task-list response into one bucket and publishes that bucket through the view model's
 * taskSectionState. A parsed response replaces the bucket's task list and clears isError. Null
 * data, a parse failure or an API error empties the list, sets isError and resets nextPageId to 0.
 * The bucket is changed in place, so the published object is the same one the caller holds.
 */
package tasklist

import com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import app.network.client.ApiErrorResult
import app.network.client.ApiResult
import app.network.client.Loading
import app.network.client.Success
import okhttp3.ResponseBody
import org.json.JSONArray
import app.task.ResponseParser

class TaskResponseCollector(
    private val bucket: TasksBucketModel,
    private val viewModel: TaskListScreenViewModel,
    private val viewName: String,
    private val urlRef: Ref.ObjectRef<Any?>
) : FlowCollector<ApiResult<*>> {
    /**
     * Every branch except Loading ends by publishing Success(bucket) to taskSectionState;
     * Loading leaves the state as it was.
     */
    override suspend fun emit(value: ApiResult<*>) {
        Logger.debug("modeAppendedURl :::: response body" + value.data)
        val flow = viewModel.taskSectionState
        when (value) {
            is Success<*> -> {
                val responseText = value.data
                if (responseText != null) {
                    try {
                        // The body must be a JSON array: an object or malformed text throws into
                        // the catch below. OkHttp's string() reads the whole body, so it can be
                        // read only once.
                        val response = JSONArray((responseText as ResponseBody).string())
                        // The parsed array is turned back into text because parseTodoList takes
                        // the JSON as a string.
                        val jsonarray = ResponseParser.parseTodoList(response.toString());
                        val filterValue = bucket.choosenFilter
                        // On success nextPageId is left as it was; only the failure paths reset
                        // it.
                        bucket.taskList = jsonarray
                        bucket.isError = false
                        // Success and failure both publish Success(bucket); a failure shows
                        // only through bucket.isError.
                        flow.value = Success(bucket)
                        // Both tests must hold. A "today" or "delayed" filter in any view other
                        // than "Agenda view" does not update the today bucket.
                        if (((filterValue == "today") || (filterValue == "delayed")) && viewName == "Agenda view") {
                            viewModel.updateTodayBucket(bucket);
                        }
                        Logger.debug("jsonObject() called  " + filterValue)
                        Logger.debug("jsonObject() called  " + response)
                        Logger.debug("Final url  " + urlRef.element)
                    } catch (e: Exception) {
                        Logger.debug(e.toString())
                        // This catch also covers exceptions raised after the Success above was
                        // published, such as from updateTodayBucket. The bucket is then switched
                        // to the error state and published again.
                        bucket.taskList = arrayListOf()
                        bucket.isError = true
                        bucket.nextPageId = 0
                        flow.value = Success(bucket)
                    }
                } else {
                    bucket.taskList = arrayListOf()
                    bucket.isError = true
                    bucket.nextPageId = 0
                    flow.value = Success(bucket)
                }
            }

            is ApiErrorResult -> {
                // An API error resets the bucket exactly like null response data.
                bucket.taskList = arrayListOf()
                bucket.isError = true
                bucket.nextPageId = 0
                flow.value = Success(bucket)
            }

            is Loading -> {
            }
        }
    }
}
