/*
 * Implements a flow collector whose behaviour is picked by kind, with target, argument and
 * callback holding whatever that kind needs. Kinds 0 and 1 fold values into a shared Ref.ObjectRef
 * and forward each result downstream. The other kinds read an ApiResult from a network call and
 * push the outcome into a view model's state: 2 a task action reply, 3 an uploaded attachment, 4
 * section counts, 5 widget task lists, and any other kind a custom status lookup. The constructors
 * store the objects a kind expects, and emit casts them back, so a kind paired with the wrong
 * objects throws ClassCastException.
 */
package app.tasks.flow

import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.zoho.mail.task.features.common.attachments.model.AttachmentModel
import com.zoho.mail.task.features.common.attachments.viewmodel.AddAttachmentViewModel
import com.zoho.mail.task.features.common.viewModels.StatusSheetViewModel
import com.zoho.mail.task.features.datasync.data.AllCustomStatusDTO
import com.zoho.mail.task.features.taskdetail.viewmodel.TaskDetailScreenViewModel
import com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel
import app.network.client.ApiErrorResult
import app.network.client.ApiResult
import app.network.client.Success
import app.task.ResponseParser
import app.annotation.Logger
import config.ApiConfig
import util.ErrorNotifier
import sections.SectionModel
import account.flows.AuthManager
import tasklist.TasksBucketModel
import urls.UriBuilders
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import java.io.Serializable
import java.util.ArrayList

class TaskFlowCollector : FlowCollector<Any?> {

    /**
     * The type and meaning of target, argument and callback depend on kind; each branch of emit
     * shows the casts it applies.
     */
    @JvmField
    val callback: Any?

    @JvmField
    val kind: Int

    @JvmField
    val target: Any?

    @JvmField
    val argument: Any?

    constructor(target: Any?, argument: Serializable?, callback: Any?, kind: Int) {
        // Lets the caller pick any kind, so the three objects passed must match the casts emit
        // applies for that kind.
        this.kind = kind
        this.target = target
        this.argument = argument
        this.callback = callback
    }

    constructor(
        target: Ref.ObjectRef<Any?>,
        argument: suspend (Any?, Any?) -> Any?,
        callback: FlowCollector<Any?>
    ) {
        // Used by CollectLambda: target is the accumulator, argument the combining function and
        // callback the downstream collector.
        this.kind = 0
        this.target = target
        this.argument = argument
        this.callback = callback
    }

    constructor(viewModel: TaskListScreenViewModel, argument: String, callback: () -> Unit) {
        // Widget task list: argument is the group id given to setWidgetTasks, and callback runs
        // after the list is stored.
        this.kind = 5
        this.target = viewModel
        this.argument = argument
        this.callback = callback
    }

    constructor(
        viewModel: TaskListScreenViewModel,
        argument: ArrayList<TasksBucketModel>,
        callback: (ArrayList<TasksBucketModel>) -> Unit
    ) {
        // Section counts: argument is the section list, which is updated in place and then handed
        // to callback.
        this.kind = 4
        this.target = viewModel
        this.argument = argument
        this.callback = callback
    }

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                // The first value passes through unchanged; later ones are folded into the accumulator.
                val accumulator = target as Ref.ObjectRef<Any?>
                val priorValue = accumulator.element
                // Example with addition: values 1, 2, 3 emit 1, 3, 6.
                if (priorValue !== PagingDebug.NO_VALUE) {
                    val combine = argument as suspend (Any?, Any?) -> Any?
                    accumulator.element = combine(priorValue, value)
                } else {
                    accumulator.element = value
                }
                // Downstream receives the accumulator's new content, that is, the running result,
                // not the raw input.
                val downstream = callback as FlowCollector<Any?>
                downstream.emit(accumulator.element)
            }

            // Unlike kind 0, there is no sentinel check, so even the first value is combined with
            // whatever the accumulator starts with.
            1 -> {
                val accumulator = target as Ref.ObjectRef<Any?>
                val priorValue = accumulator.element
                val combine = argument as suspend (Any?, Any?) -> Any?
                accumulator.element = combine(priorValue, value)
                val downstream = callback as FlowCollector<Any?>
                downstream.emit(accumulator.element)
            }

            // target is the detail view model; argument and callback are both Strings passed on to
            // refreshAfterAction.
            2 -> handleDetailResponse(value as ApiResult<*>?)

            // Here callback holds the entity id and argument the group id.
            3 -> handleAttachmentResponse(
                target as AddAttachmentViewModel,
                callback as String,
                argument as String,
                value
            )

            4 -> handleTaskCountUpdate(
                target as TaskListScreenViewModel,
                callback as ((ArrayList<TasksBucketModel>) -> Unit),
                argument as ArrayList<TasksBucketModel>,
                value
            )

            5 -> handleResultWithTasksData(
                target as TaskListScreenViewModel,
                callback as (() -> Unit),
                argument as String,
                value
            )

            else -> {
                // Any other kind: target is a StatusSheetViewModel and argument is the name of the
                // custom status to look up.
                val status = value as ApiResult<*>?
                val sheet = target as StatusSheetViewModel
                if (status is ApiErrorResult) {
                    ErrorNotifier.postError("Error", sheet.statusLiveData)
                    return
                }
                // A null result, or one that is neither an error nor a success, leaves the live
                // data untouched.
                if (status !is Success<*>) return

                val payload = status.data as AllCustomStatusDTO?
                if (payload === null) return

                val customStatusName = argument as String
                try {
                    // An exception thrown by the lookup posts a generic error instead of escaping
                    // emit.
                    val responseList = payload.customStatus[customStatusName]
                    if (responseList != null) {
                        sheet.statusLiveData.value = Success(responseList)
                    } else {
                        // An unknown name posts an error result with the message "null" instead of
                        // keeping the old value.
                        sheet.statusLiveData.value = ApiErrorResult("null")
                    }
                } catch (e: Exception) {
                    ErrorNotifier.postError("Error", sheet.statusLiveData)
                }
            }
        }
    }

    private suspend fun handleAttachmentResponse(
        addAttachmentViewModel: AddAttachmentViewModel,
        entityId: String,
        groupId: String,
        value: Any?
    ) {
        // value must be a non-null ApiResult here, or the cast throws.
        val response = value as ApiResult<*>

        if (response is Success<*>) {
            // The reply is a JSON array whose element at index 1 describes the stored file; that
            // object is mapped to AttachmentModel.
            val model =
                (response.data as ResponseBody?)?.string()?.let { jsonString ->
                    JSONArray(jsonString).getJSONObject(1).let {
                        Gson().fromJson(
                            it.toString(),
                            AttachmentModel::class.java
                        ) as AttachmentModel?
                    }
                }
            // A null body or a null mapping result leaves attachmentState unchanged.
            model?.let { attachmentModel ->
                val url = UriBuilders.buildUri(
                    ApiConfig.baseUrl,
                    "/zm/taskActionAPI.do"
                )
                    .appendQueryParameter("streamsView", "true")
                    .appendQueryParameter("entityType", "3")
                    .appendQueryParameter("taction", "addAttachment")
                    .appendQueryParameter("actionType", "changeEntity")
                    .appendQueryParameter("groupId", groupId)
                    .appendQueryParameter("entityId", entityId)
                    .appendQueryParameter(
                        "attTmpObj", "[" + JSONObject().apply {
                            put("size", attachmentModel.size)
                            put("fP", attachmentModel.fP)
                            // Example: fP "123-report.pdf" gives n "report.pdf"; a path without
                            // '-' is used whole.
                            val filePath = attachmentModel.fP.toString()
                            put(
                                "n",
                                filePath.substringAfterLast("-", filePath)
                            )
                            put("sN", attachmentModel.sN)
                        }
                                + "]"
                    )
                    .appendQueryParameter("cloudAttList", "[]")
                    .toString()

                // The upload runs in the view model's scope, so it is not cancelled with the
                // collecting coroutine; success is set only after uploadAttachment returns.
                addAttachmentViewModel.viewModelScope.launch {
                    addAttachmentViewModel.uploadAttachment(url)
                    addAttachmentViewModel.attachmentState.value = Success(attachmentModel)
                }
            }

        } else {
            // Any result that is not a success is reported with the text of its message.
            addAttachmentViewModel.attachmentState.value =
                ApiErrorResult(
                    response.message.toString()
                )
        }
    }

    /**
     * Expects a JSON array reply whose first element is a status flag, where 1 means the action
     * succeeded.
     */
    suspend fun handleDetailResponse(value: ApiResult<*>?) {
        val viewModel = target as TaskDetailScreenViewModel
        val mutable = viewModel.actionState

        if (value is Success<*>) {
            val bodyString = (value.data as ResponseBody?)?.string()
            val jsonResponse = JSONArray(bodyString)
            // Example: [1, ...] refreshes and sets Success(true); [0, {"msg":"x"}] posts x as an
            // error.
            if (jsonResponse.getInt(0) == 1) {
                viewModel.refreshAfterAction(
                    argument as String,
                    callback as String
                )
                // Set after refreshAfterAction returns, so observers see success only once the
                // refresh call has finished.
                mutable.value = Success(true)
            } else {
                val errorMessage = jsonResponse.getJSONObject(1).getString("msg")
                mutable.value = ApiErrorResult(errorMessage)
            }
        } else {
            // A null result, or one that is neither a success nor an error, changes nothing.
            val errorResult = value as? ApiErrorResult
            if (errorResult != null) {
                mutable.value = ApiErrorResult(errorResult.message.toString())
            }
        }
    }

    private suspend fun handleResultWithTasksData(
        viewModel: TaskListScreenViewModel,
        onComplete: () -> Unit,
        groupId: String,
        result: Any?
    ) {
        val apiResult = result as ApiResult<*>?

        if (apiResult !is Success<*>) {
            if (apiResult is ApiErrorResult) {
                Logger.log("Failed to fetch tasks: ", apiResult.message, "message")
            }
            return
        }

        val responseBody: ResponseBody? = apiResult.data as ResponseBody?
        val bodyString = responseBody?.string()
        // The body is parsed here, outside the try, so only failures from parseTasks,
        // setWidgetTasks or onComplete are caught and logged.
        val rawJson = bodyString.let { JSONArray(it) }
        try {
            ResponseParser.parseTasks(rawJson.toString()).let { list ->
                viewModel.setWidgetTasks(groupId, list)
                // onComplete runs only when parsing and storing both succeed.
                onComplete()
            }
        } catch (exception: Exception) {
            Logger.log("WidgetTasksListError -> ", exception.message, "message")
        }
    }

    private fun handleTaskCountUpdate(
        viewModel: TaskListScreenViewModel,
        onComplete: (ArrayList<TasksBucketModel>) -> Unit,
        sections: ArrayList<TasksBucketModel>,
        result: Any?
    ) {
        // An error result hands sections back untouched; a null result or any other non-success
        // calls nothing.
        val apiResult = result as ApiResult<*>?
        if (apiResult !is Success<*>) {
            if (apiResult is ApiErrorResult) {
                onComplete(sections)
            }
        } else {
            val responseBody = apiResult.data as ResponseBody?
            if (responseBody != null) {
                // The counts sit in the object at index 1, keyed by each bucket's bucketKey and
                // holding string values.
                val array = JSONArray(responseBody.string())
                try {
                    val countsObject = array.getJSONObject(1)

                    val taskListMode = viewModel.groupIdentifier
                    var clearJob: Job? = null
                    if (taskListMode.value.toString() == "Agenda view") {
                        // In Agenda view, stored section data is cleared in its own IO coroutine,
                        // and the insert launches below wait for it to finish.
                        clearJob = viewModel.viewModelScope.launch(Dispatchers.IO) {
                            viewModel.clearSectionData()
                        }
                    }

                    // Example: counts {"today":"3"} with buckets today and later set today's
                    // sectionCount to 3 and leave later as it was.
                    sections.forEachIndexed { index, bucket ->
                        if (countsObject.has(bucket.bucketKey)) {
                            val value = countsObject.getString(bucket.bucketKey)
                            // toInt throws on a non-numeric string; the catch then ends the loop,
                            // and buckets already visited keep their new counts.
                            sections[index].sectionCount = value.toInt()
                            // Besides the in-memory count, only today and delayed buckets grouped
                            // by due date in Agenda view are also stored.
                            if (taskListMode.value.toString() == "Agenda view"
                                && bucket.choosenGroupby == "Due date"
                                && (bucket.bucketKey == "today"
                                        || bucket.bucketKey == "delayed")
                            ) {
                                val sectionEntity = SectionModel(
                                    AuthManager.getCurrentUser()?.zuid.toString(),
                                    bucket.bucketKey,
                                    value
                                )
                                // Each insert joins clearJob first, so the clear cannot wipe a
                                // count just stored; outside Agenda view clearJob is null and
                                // nothing is awaited.
                                viewModel.viewModelScope.launch(Dispatchers.IO) {
                                    clearJob?.join()
                                    viewModel.insertSectionCount(sectionEntity)
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Malformed count data leaves the sections unchanged.
                }
            }
            // Runs right after the loop without waiting for the IO launches, and also runs when
            // the body was null.
            onComplete(sections)
        }
    }
}
