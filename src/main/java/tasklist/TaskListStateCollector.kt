/*
 * Maps each raw HTTP result onto one of several task list view model states, chosen by the integer
 * mode passed in. Mode 0 handles archiving, 1 a status id, 2 group members, 3 due-date counts, and
 * any other value the general UI state. Modes 0, 1 and the default write either a success or a
 * fixed error message. Mode 3 only stores preferences and never sets a state.
 */
package tasklist

import com.google.gson.Gson
import com.zoho.mail.task.features.todolist.model.Glist
import com.zoho.mail.task.features.todolist.model.GroupMember
import com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel
import kotlinx.coroutines.flow.FlowCollector
import app.network.client.ApiErrorResult
import app.network.client.ApiResult
import app.network.client.Success
import okhttp3.ResponseBody
import org.json.JSONArray

class TaskListStateCollector(
    private val viewModel: TaskListScreenViewModel,
    private val type: Int
) : FlowCollector<ApiResult<ResponseBody>> {
    override suspend fun emit(value: ApiResult<ResponseBody>) {
        when (type) {
            0 -> {
                if (value is Success) {
                    if (value.data != null) {
                        // A success with a null body leaves the state untouched.
                        viewModel.archiveTaskState.value = Success(true)
                    }
                } else if (value is ApiErrorResult) {
                    viewModel.archiveTaskState.value = ApiErrorResult("Error in updating the state")
                }
            }
            1 -> {
                val statusState = viewModel.statusIdState
                if (value is Success) {
                    val response = value.data?.string().toString()
                    // the status id is the last element of the returned array
                    val statusId = response.substringAfterLast(",", response).trim().removeSuffix("]")
                    statusState.value = Success(statusId)
                } else if (value is ApiErrorResult) {
                    statusState.value = ApiErrorResult("Error")
                }
            }
            2 -> {
                // Mode 2 does not check for Success or failure. A null body makes Gson return
                // null, which posts an empty list.
                val body = value.data?.string()
                val member = Gson().fromJson(body, GroupMember::class.java)
                val glist = member?.glist
                if (member != null && !glist.isNullOrEmpty()) {
                    // Only the map's values are posted, so the member keys are dropped.
                    viewModel.groupMembersState.postValue(glist.values.toList())
                } else {
                    viewModel.groupMembersState.postValue(emptyList<Glist>().toList())
                }
            }
            3 -> {
                if (value is Success) {
                    val body = value.data
                    if (body != null) {
                        // Only the reads after this line are inside the try, so a body that is not
                        // a JSON array throws out of emit.
                        val array = JSONArray(body.string())
                        try {
                            val jsonObject = array.getJSONObject(1)
                            // Each getString throws when its key is missing, so these six calls
                            // check that every count is present before anything is stored.
                            jsonObject.getString("today")
                            jsonObject.getString("delayed")
                            jsonObject.getString("upcoming")
                            jsonObject.getString("noduedate")
                            jsonObject.getString("thisweek")
                            jsonObject.getString("thismonth")
                            TaskListScreenViewModel.storeTodayAndDelayedPreferences(viewModel, jsonObject)
                        } catch (e: Exception) {
                            // an incomplete count payload is ignored
                        }
                    }
                }
            }
            else -> {
                if (value is Success) {
                    if (value.data != null) {
                        viewModel.uiStateLiveData.value = Success(true)
                    }
                } else if (value is ApiErrorResult) {
                    viewModel.uiStateLiveData.value = ApiErrorResult("error")
                }
            }
        }
    }
}
