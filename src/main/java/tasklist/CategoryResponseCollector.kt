/*
 * Turns a flow of raw HTTP results into category state on the task list view model, in one of two
 * modes fixed at construction. The constructor taking the view model first sets mode 1, which maps
 * a category response into categoryState. The one taking the scope first sets mode 0, which maps a
 * category creation response into categoryCreationState. Both modes read the body as a JSON array
 * and map only its element at index 1 with Gson. The scope is stored but emit never reads it.
 */
package tasklist

import com.google.gson.Gson
import com.zoho.mail.task.features.datasync.data.CategoryResponse
import com.zoho.mail.task.features.todolist.model.CategoryCreationResponse
import com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import app.network.client.ApiErrorResult
import app.network.client.ApiResult
import app.network.client.Success
import okhttp3.ResponseBody
import org.json.JSONArray

class CategoryResponseCollector private constructor(
    private val viewModel: TaskListScreenViewModel,
    private val scope: CoroutineScope,
    private val type: Int
) : FlowCollector<ApiResult<ResponseBody>> {

    /**
     * Argument order alone selects the mode, so swapping the two arguments at a call site changes
     * which state gets written.
     */
    constructor(viewModel: TaskListScreenViewModel, scope: CoroutineScope) : this(viewModel, scope, 1)

    constructor(scope: CoroutineScope, viewModel: TaskListScreenViewModel) : this(viewModel, scope, 0)

    override suspend fun emit(value: ApiResult<ResponseBody>) {
        when (type) {
            0 -> {
                val creationState = viewModel.categoryCreationState
                if (value is Success) {
                    val body = value.data
                    var handled = false
                    if (body != null) {
                        try {
                            val response = body.string()
                            // Reading index 1 needs at least two elements; a shorter array throws
                            // and lands in the catch below.
                            val jsonObject = JSONArray(response).getJSONObject(1)
                            val creation = Gson()
                                .fromJson(jsonObject.toString(), CategoryCreationResponse::class.java)
                            if (creation != null) {
                                creationState.value = Success(creation)
                                handled = true
                            }
                        } catch (e: Exception) {
                            // any unreadable answer is reported as an existing category
                            creationState.value = ApiErrorResult("exists")
                            handled = true
                        }
                    }
                    // Reached when the body is null or Gson returned null for the element.
                    if (!handled) {
                        creationState.value = ApiErrorResult("Error: Response is null")
                    }
                } else if (value is ApiErrorResult) {
                    creationState.value = ApiErrorResult("Error: " + value.message)
                }
            }
            else -> {
                // Any mode other than 0 ends up here, and a failed result yields the fixed message
                // "Error".
                if (value is ApiErrorResult) {
                    viewModel.categoryState.value = ApiErrorResult("Error")
                } else if (value is Success) {
                    val body = value.data
                    if (body != null) {
                        try {
                            val response = body.string()
                            val jsonObject = JSONArray(response).getJSONObject(1)
                            val category = Gson()
                                .fromJson(jsonObject.toString(), CategoryResponse::class.java)
                            viewModel.categoryState.value = Success(category)
                        } catch (e: Exception) {
                            // Parse failures carry the exception text instead of a fixed message.
                            viewModel.categoryState.value = ApiErrorResult(e.toString())
                        }
                    } else {
                        viewModel.categoryState.value = ApiErrorResult("Error")
                    }
                }
            }
        }
    }
}
