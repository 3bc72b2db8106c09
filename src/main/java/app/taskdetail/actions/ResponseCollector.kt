/*
 * Turns each ApiResult emitted by a task-detail request into state on TaskDetailScreenViewModel,
 * with the constructor's kind choosing which handling applies. Success bodies are read as a JSON
 * array whose element at index 1 is either an object mapped by Gson or, for the update kinds, a
 * boolean that is only logged. Error replies and unusable bodies become ApiErrorResult values on
 * the matching state holder. No branch reacts to Loading except by ignoring it. The collector
 * holds nothing but the view model and kind, so all its effects are writes to view-model state.
 */
package app.taskdetail.actions

import app.annotation.Logger
import app.annotation.Logger.d
import app.network.client.ApiErrorResult
import app.network.client.ApiResult
import app.network.client.Loading
import app.network.client.Success
import app.task.ResponseParser
import app.todo.error.ToDoErrorResp
import com.google.gson.Gson
import com.zoho.mail.task.features.taskdetail.data.InvitesModel
import com.zoho.mail.task.features.taskdetail.data.InvitesResponse
import com.zoho.mail.task.features.taskdetail.data.LikeModel
import com.zoho.mail.task.features.taskdetail.data.LikesResponse
import com.zoho.mail.task.features.taskdetail.data.MoveCopyResponse
import com.zoho.mail.task.features.taskdetail.data.TaskDetailDTO
import com.zoho.mail.task.features.taskdetail.viewmodel.TaskDetailScreenViewModel
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody
import org.json.JSONArray
import util.ErrorNotifier.postError

/**
 * kind picks the branch: 0 feeds the completed-count state, 1 a MoveCopyResponse, 2 and 3 a
 * TaskDetailDTO for subtask and load state, 4 and 6 an InvitesResponse, 5 a LikesResponse, 7
 * nothing, and 8, 9 and any other value only log the boolean reply.
 */
class ResponseCollector(
    private val viewModel: TaskDetailScreenViewModel,
    private val kind: Int
) : FlowCollector<ApiResult<*>> {

    override suspend fun emit(result: ApiResult<*>) {
        when (kind) {
            0 -> {
                // Only Success and ApiErrorResult change mutableCompletedCountState, to
                // Success(true) or Success(false); Loading and other results leave it unchanged.
                // The false case is still wrapped in Success, so observers read the outcome from
                // the data, not the type.
                if (result is Success<*>) viewModel.mutableCompletedCountState.value =
                    Success<Boolean>(true)
                else if (result !is Loading && result is ApiErrorResult) viewModel.mutableCompletedCountState.value =
                    Success<Boolean>(false)
            }

            1 -> {
                // A null body, or an index-1 object without tASKID, leaves mutableTaskState
                // untouched and reports nothing.
                if (result !is ApiErrorResult && result is Success<*>) {
                    (result.data as (ResponseBody?))?.let {
                        // ResponseBody.string() consumes the body, so each branch reads it once
                        // and works from the resulting string.
                        val jsonArray = JSONArray(it.string())
                        val secondObject =
                            jsonArray.getJSONObject(1)
                        val taskResponse = Gson().fromJson(
                            secondObject.toString(),
                            MoveCopyResponse::class.java
                        )
                        if (taskResponse.tASKID != null) {
                            viewModel.mutableTaskState.value = Success(taskResponse)
                            // The ID is read back through taskState, so the log shows what that
                            // state holds after the write above.
                            val response = ((viewModel.taskState.value as ApiResult<*>?)?.data
                                    as MoveCopyResponse?)?.tASKID
                            d("NetworkResult.Success", "response :${response!!}")
                        }
                    }
                }
            }

            2 -> {
                // Transport errors are posted with a fixed message rather than the error's own
                // text, unlike kind 3.
                if (result is ApiErrorResult) {
                    postError(
                        "Error in fetching sub task detail",
                        viewModel.mutableSubtaskState
                    )
                } else if (result is Success<*>) {
                    val responseBody = result.data as ResponseBody?
                    var resBodyString: String? = null
                    if (responseBody != null) {
                        // The full text is kept because string() cannot be read twice and the
                        // error path below needs the whole array, not only its index-1 object.
                        val fullBody = responseBody.string()
                        resBodyString = fullBody
                        val jsonArray = JSONArray(resBodyString)
                        val secondObject =
                            jsonArray.getJSONObject(1)
                        resBodyString = secondObject.toString()
                        val taskResponse = Gson().fromJson(
                            resBodyString,
                            TaskDetailDTO::class.java
                        )
                        // Reset to the full array text so ResponseParser.parseResponse gets the
                        // same kind of input that kind 3 passes it.
                        resBodyString = fullBody
                        val parsedData = taskResponse.gnrl
                        if (parsedData == null) {
                            try {
                                val (code, parsedErrorData) =
                                    ResponseParser.parseResponse(resBodyString!!)
                                val errorData = parsedErrorData as ToDoErrorResp
                                // For OPERATION_NOT_PERMITTED the message also carries the
                                // accessRequest value, e.g. "OPERATION_NOT_PERMITTED : X" when
                                // accessRequest is X; other codes are posted alone.
                                if (errorData.code == "OPERATION_NOT_PERMITTED") {
                                    viewModel.mutableSubtaskState.value = ApiErrorResult(
                                        errorData.code.toString() +
                                                " : " + errorData.accessRequest
                                    )
                                } else {
                                    viewModel.mutableSubtaskState.value = ApiErrorResult(
                                        errorData.code.toString()
                                    )
                                }
                                d("NetworkResult.Success", "Error code: " + code + ", Message: " + errorData.code)
                            } catch (e: Exception) {
                                viewModel.mutableSubtaskState.value = ApiErrorResult(
                                    "parsed data is null and failed to parse " +
                                            "error response: " + e.message
                                )
                                Logger("Exception in parsing error response: ", e.message)
                            }
                        } else {
                            viewModel.mutableSubtaskState.value = Success(taskResponse)
                        }

                    }
                    // resBodyString stays null only when the Success carried no body, because the
                    // block above assigns it the full text before anything else.
                    if (resBodyString == null) {
                        postError(
                            "Response Body is null",
                            viewModel.mutableSubtaskState
                        )
                    }
                }
            }

            3 -> {
                // The error's own message is used when present, with a fixed text when it is null.
                if (result is ApiErrorResult) {
                    viewModel.mutableLoadState.value = ApiErrorResult(
                        result.message ?: "Error in fetching task detail"
                    )
                } else if (result is Success<*>) {
                    val responseBody = (result.data as (ResponseBody?))?.string()
                    Logger("NetworkResult.Success: ", responseBody)
                    // A null or zero-length body is reported here before JSONArray, which would
                    // otherwise throw on empty text.
                    if (responseBody == null || responseBody.length == 0) {
                        postError(
                            "Response body is empty",
                            viewModel.mutableLoadState
                        )
                    } else {
                        // JSON or Gson failures from here to the gnrl check are not caught in this
                        // branch and leave emit as exceptions.
                        val jsonArray = JSONArray(responseBody)
                        val secondObject =
                            jsonArray.getJSONObject(1)
                        val taskResponse = Gson().fromJson(
                            secondObject.toString(),
                            TaskDetailDTO::class.java
                        )
                        val parsedData = taskResponse.gnrl
                        // Same error-reply handling as kind 2, written to mutableLoadState instead
                        // of mutableSubtaskState.
                        if (parsedData == null) {
                            try {
                                val (code, parsedErrorData) =
                                    ResponseParser.parseResponse(responseBody)
                                val errorData = parsedErrorData as ToDoErrorResp
                                if (errorData.code == "OPERATION_NOT_PERMITTED") {
                                    viewModel.mutableLoadState.value = ApiErrorResult(
                                        errorData.code.toString() +
                                                " : " + errorData.accessRequest
                                    )
                                } else {
                                    viewModel.mutableLoadState.value = ApiErrorResult(
                                        errorData.code.toString()
                                    )
                                }
                                d("NetworkResult.Success", "Error code: " + code + ", Message: " + errorData.code)
                            } catch (e: Exception) {
                                viewModel.mutableLoadState.value = ApiErrorResult(
                                    "parsed data is null and failed to parse " +
                                            "error response: " + e.message
                                )
                                Logger("Exception in parsing error response: ", e.message)
                            }
                        } else {
                            viewModel.mutableLoadState.value = Success(taskResponse)
                        }
                    }
                }
            }

            4 -> {
                // Each list entry and each non-null shared group becomes one InvitesModel in
                // attachments.
                val attachments = ArrayList<InvitesModel>()
                val owners = ArrayList<InvitesModel>()
                try {
                    if (result is Success<*>) {
                        (result.data as (ResponseBody?))?.let {
                            val responseBody = JSONArray(it.string())
                            val secondObject = responseBody.getJSONObject(1)
                            val response = Gson().fromJson(
                                secondObject.toString(),
                                InvitesResponse::class.java
                            )
                            val userList = response.list
                            val userMap = response.users
                            // Each list entry maps one key to another, and both are looked up in
                            // users for display names, with "" when missing; e.g. list {u1: u2}
                            // with users {u1: Ann} gives InvitesModel(u1, Ann, u2, "").
                            for ((invKey, invValue) in userList) {
                                val userName = userMap[invKey] ?: ""
                                val ownerName = userMap[invValue] ?: ""
                                val invite = InvitesModel(
                                    invKey,
                                    userName, invValue, ownerName
                                )
                                attachments.add(invite)
                            }
                            // Groups use the two-argument InvitesModel with the id as text; null
                            // groups are skipped.
                            for (group in response.shgroup) {
                                group?.let { InvitesModel(it.id.toString(), it.name) }
                                    ?.let { attachments.add(it) }
                            }
                            viewModel.inviteList.value = Success(attachments)
                            viewModel.mutableOwnerState.value = Success(owners)
                            // The comment state gets the invite count as text, e.g. two list
                            // entries and one group give "3".
                            viewModel.mutableCommentState.value = attachments.size.toString()
                        }
                        // Sits outside the let, so assignee state becomes Success(true) for any
                        // Success, even one without a body.
                        viewModel.mutableAssigneeState.value = Success(true)
                    } else if (result is ApiErrorResult) {
                        viewModel.inviteList.value =
                            ApiErrorResult(result.message.toString())
                        viewModel.mutableOwnerState.value =
                            ApiErrorResult(result.message.toString())
                        viewModel.mutableAssigneeState.value =
                            ApiErrorResult(result.message.toString())
                    }
                } catch (e: Exception) {
                    viewModel.inviteList.value = ApiErrorResult(result.message.toString())
                    viewModel.mutableOwnerState.value = ApiErrorResult(result.message.toString())
                    viewModel.mutableAssigneeState.value =
                        ApiErrorResult(result.message.toString())
                }
            }

            5 -> {
                val likesList = ArrayList<LikeModel>()
                try {
                    if (result is Success<*>) {
                        (result.data as (ResponseBody?))?.let {
                            val responseBody = JSONArray(it.string())
                            val secondObject = responseBody.getJSONObject(1)
                            val response = Gson().fromJson(
                                secondObject.toString(),
                                LikesResponse::class.java
                            )
                            val likedUsers = response.users

                            // Each users entry becomes one LikeModel from its key and value, in
                            // the map's iteration order.
                            for ((key, value) in likedUsers) {
                                likesList.add(LikeModel(key, value))
                            }
                            viewModel.likeList.value = Success(likesList)
                        }
                    } else if (result is ApiErrorResult) {
                        viewModel.likeList.value =
                            ApiErrorResult(result.message.toString())
                    }
                } catch (e: Exception) {
                    viewModel.likeList.value = ApiErrorResult(result.message.toString())
                }
            }

            // Same parsing as kind 4, but the list goes to mutableAttachmentState and owner and
            // assignee state are not touched.
            6 -> {
                val attachments = ArrayList<InvitesModel>()
                try {
                    if (result is Success<*>) {
                        (result.data as (ResponseBody?))?.let {
                            val responseBody = JSONArray(it.string())
                            val secondObject = responseBody.getJSONObject(1)
                            val response = Gson().fromJson(
                                secondObject.toString(),
                                InvitesResponse::class.java
                            )
                            val userList = response.list
                            val userMap = response.users
                            for ((invKey, invValue) in userList) {
                                val userName = userMap[invKey] ?: ""
                                val ownerName = userMap[invValue] ?: ""
                                val invite = InvitesModel(
                                    invKey,
                                    userName, invValue, ownerName
                                )
                                attachments.add(invite)
                            }
                            for (group in response.shgroup) {
                                group?.let {
                                    InvitesModel(
                                        it.id
                                            .toString(), it.name
                                    )
                                }?.let { attachments.add(it) }
                            }
                            viewModel.mutableAttachmentState.value = Success(attachments)
                            viewModel.mutableCommentState.value = attachments.size.toString()
                        }
                    } else if (result is ApiErrorResult) {
                        viewModel.mutableAttachmentState.value = ApiErrorResult(
                            result.message
                                .toString()
                        )
                    }
                } catch (e: Exception) {
                    viewModel.mutableAttachmentState.value = ApiErrorResult(result.message.toString())
                }
            }

            7 -> {
                // The response of this request is not used
            }

            8 -> {
                if (result is Success<*>) {
                    (result.data as (ResponseBody?))?.let {
                        try {
                            d(
                                viewModel.logTag,
                                "updateTaskTitle: ${JSONArray(it.string()).getBoolean(1)}"
                            )
                            // Runs only after the index-1 boolean was read without error; a
                            // failure is logged and skips the recount.
                            viewModel.countCompletedTasks()
                        } catch (e: Exception) {
                            d(viewModel.logTag, "updateSubTaskStatus -> " + e.message)
                        }
                    }
                }
            }

            9 -> {

                // Logs the boolean at index 1 and changes no state; errors and Loading are
                // ignored.
                if (result is Success<*>) {
                    (result.data as (ResponseBody?))?.let {
                        try {
                            d(
                                viewModel.logTag,
                                "updateSubTaskTitle: ${JSONArray(it.string()).getBoolean(1)}"
                            )
                        } catch (e: Exception) {
                            d(viewModel.logTag, "updateSubTaskTitle -> " + e.message)
                        }
                    }
                }
            }
            else -> {
                // Any kind without its own branch gets the same log-only handling as kind 9.
                if (result is Success<*>) {
                    (result.data as (ResponseBody?))?.let {
                        try {
                            d(
                                viewModel.logTag,
                                "updateTaskTitle: ${JSONArray(it.string()).getBoolean(1)}"
                            )
                        } catch (e: Exception) {
                            d(viewModel.logTag, "updateTaskStatus -> " + e.message)
                        }
                    }
                }
            }
        }
    }
}
