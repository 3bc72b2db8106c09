/*
 * Collects API results for two screens, and the kind set by the secondary constructor that built
 * it decides what emit does. The private constructor stores the owner view model, a target, the
 * callback and a payload without their types, and emit casts each back to the type that
 * constructor passed in. Kind 0 turns a category response into a list for the callback and falls
 * back to an empty list on every failure path. Kind 1 parses a task bucket, stores it on the
 * bucket model and reports failures to the list screen's state.
 */
package app.taskdetail.actions

import account.flows.AuthManager
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.zoho.mail.task.features.datasync.data.CategoryResponse
import com.zoho.mail.task.features.taskdetail.viewmodel.TaskDetailScreenViewModel
import com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel
import util.ErrorNotifier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.network.client.ApiErrorResult
import app.network.client.Loading
import app.network.client.Success
import okhttp3.ResponseBody
import org.json.JSONArray
import app.task.ResponseParser
import tasklist.DeleteTasksListCoroutine
import tasklist.TasksBucketModel

// Kind 0 hands the categories of a task detail screen to the callback;
// kind 1 stores a loaded task bucket of the task list screen.
class CallbackResponseCollector private constructor(
    private val kind: Int,
    private val owner: androidx.lifecycle.ViewModel,
    private val target: Any?,
    private val callback: (List<Any?>) -> Any?,
    private val payload: Any?
) : kotlinx.coroutines.flow.FlowCollector<app.network.client.ApiResult<Any?>> {

    /**
     * For kind 0 the scope is stored as the target, and the org id is stored as the payload that
     * emit compares with the current user's zuid.
     */
    constructor(
        viewModel: TaskDetailScreenViewModel,
        callback: (List<Any?>) -> Any?,
        scope: CoroutineScope,
        orgId: String
    ) : this(0, viewModel, scope, callback, orgId)

    /**
     * For kind 1 the bucket is stored as the target, and the task list is stored as the payload
     * that emit hands to the callback after a successful response.
     */
    constructor(
        viewModel: TaskListScreenViewModel,
        bucketModel: TasksBucketModel,
        callback: (List<Any?>) -> Any?,
        tasks: ArrayList<*>
    ) : this(1, viewModel, bucketModel, callback, tasks)

    override suspend fun emit(value: app.network.client.ApiResult<Any?>) {
        when (kind) {
            0 -> {
                val result = value
                val orgId = payload as String
                val callback2 = callback

                // Only a Success with a non-null body can yield categories. Errors, loading
                // results and null bodies all give the callback an empty list, so every emitted
                // value reaches the callback.
                when (result) {
                is ApiErrorResult -> {
                    callback2(ArrayList())
                }

                is Success<*> -> {
                    val responseBody = result.data as ResponseBody?
                    if (responseBody != null) {
                        try {
                            val jSONArray = JSONArray(responseBody.string())
                            // The response must be a JSON array whose element at index 1 holds the
                            // category data. A shorter array or bad JSON throws, and the catch
                            // below then sends an empty list.
                            val categoryResponse = Gson().fromJson(
                                jSONArray.getJSONObject(1).toString(), CategoryResponse::class.java
                            )
                            // When the org id matches the signed-in user's zuid, ignoring case,
                            // the personal categories are used. Otherwise the id is looked up in
                            // the categories map, and a missing key gives an empty list.
                            if (orgId.equals(AuthManager.getCurrentUser()?.zuid, ignoreCase = true)) {
                                callback2(categoryResponse.personalCategories.toList())
                            } else {
                                val list2 = categoryResponse.categories[orgId]
                                if (list2 != null) {
                                    callback2(list2)
                                } else {
                                    callback2(ArrayList())
                                }
                            }
                        } catch (e: Exception) {
                            callback2(ArrayList())
                        }
                    } else {
                        callback2(ArrayList())
                    }
                }

                else -> {
                    callback2(ArrayList())
                }
            }
            }
            else -> {
                val result = value
                val viewModel = owner as TaskListScreenViewModel
                val listState = viewModel.bucketListState
                val bucketModel = target as TasksBucketModel
                val cs = payload as ArrayList<*>
                when (result) {
            is Success<*> -> {
                // parsed stays false when the body is null, so a missing body is reported as a
                // parse error as well.
                var parsed = false
                val responseBody = result.data as ResponseBody?
                if (responseBody != null) {
                    // Invalid JSON is reported as a parse error, like any failure below.
                    parsed = try {
                        val jsonArray = JSONArray(responseBody.string())
                        val taskList = ResponseParser.parseTodoList(jsonArray.toString())
                        // The parsed list is stored on the bucket before the cache steps run, so
                        // it stays set even if a later step fails and parsed becomes false.
                        bucketModel.taskList = taskList
                        val agendaGroupId = "Agenda view"
                        val isAgendaView = java.lang.String.valueOf(viewModel.getGroupIdSource().value)
                            .equals(agendaGroupId)
                        val bucketKey = bucketModel.bucketKey
                        try {
                            // Only the delayed bucket, or the today bucket while the group id
                            // source reads "Agenda view", gets the delete coroutine and a cache
                            // sync. For example, the today bucket outside agenda view is only
                            // stored on the bucket.
                            if ((isAgendaView && bucketKey == "today")
                                || bucketKey == "delayed"
                            ) {
                                // The delete runs in a new coroutine on the view model scope, so
                                // syncTasksToCache runs without waiting for it to finish.
                                viewModel.viewModelScope.launch {
                                    DeleteTasksListCoroutine(viewModel, bucketModel)(this)
                                }
                                viewModel.syncTasksToCache(bucketKey, taskList)
                            }
                            true
                        } catch (e: Exception) {
                            false
                        }
                    } catch (e: Exception) {
                        false
                    }
                }

                if (!parsed) {
                    ErrorNotifier.showError("Error while parsing", listState)
                }

                // The callback receives the payload list, not the parsed tasks, and it is called
                // whether parsing succeeded or not. A network error or a Loading result never
                // reaches it.
                cs.let { callback(it) }
            }

            is ApiErrorResult -> {
                ErrorNotifier.showError("Network Error", listState)
            }

            is Loading<*> -> {
            }
                }
            }
        }
    }
}
