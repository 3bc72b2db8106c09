/*
 * Routes each value a flow emits to one of many handling branches chosen by the integer kind,
 * reading the handler's inputs from the untyped target and extra fields. Most branches take an
 * ApiResult from a network call, unwrap a ResponseBody, and post Success or ApiErrorResult into a
 * view model's LiveData or launch more work in that view model's scope. Others forward values to
 * another FlowCollector, a suspend lambda or a PagingDataPresenter. Each kind expects fixed
 * runtime types for target, extra and value, so a mismatched construction fails with a
 * ClassCastException when the branch casts them.
 */
package app.tasks.flow

import android.support.v4.media.session.a_2
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import androidx.paging.PagingLogger as Logger
import app.network.client.ApiErrorResult
import androidx.paging.map
import app.network.client.ApiResult
import app.network.client.Loading
import app.network.client.Success
import util.ErrorNotifier
import app.di.SignOutCoroutine
import urls.UriBuilders
import com.bumptech.glide.d_2
import com.google.android.gms.tasks.Task
import com.google.gson.Gson
import com.zoho.mail.task.features.common.attachments.model.AttachmentModel
import com.zoho.mail.task.features.common.attachments.viewmodel.AddAttachmentViewModel
import com.zoho.mail.task.features.creation.data.CreatedTaskDTO
import com.zoho.mail.task.features.creation.data.FullCreationData
import com.zoho.mail.task.features.creation.data.ReminderModel
import com.zoho.mail.task.features.settings.viewModel.SettingsViewModel
import com.zoho.mail.task.features.taskdetail.comments.data.Comment
import com.zoho.mail.task.features.taskdetail.comments.viewmodel.CommentViewModel
import com.zoho.mail.task.features.taskdetail.data.TaskBackStackModel
import com.zoho.mail.task.features.taskdetail.view.DetailMoreViewModel
import com.zoho.mail.task.features.taskdetail.viewmodel.TaskDetailScreenViewModel
import com.zoho.mail.task.features.todolist.data.ToDoFilter
import com.zoho.mail.task.features.todolist.model.UserGroupSettings as GroupDetails
import com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody
import org.json.JSONArray
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

/**
 * Simple switcher for multiple collectors, selected by [kind].
 */
class FlowSwitchCollector(
    val kind: Int,
    val target: Any?,
    val extra: Any?
) : FlowCollector<Any?> {

    /**
     * Builds kind 12: the view model is the target, and the callback, which receives the parsed
     * group settings list, is extra.
     */
    constructor(viewModel: TaskListScreenViewModel, callback: (ArrayList<GroupDetails>) -> Unit) : this(
        12,
        viewModel,
        callback
    )

    /**
     * Builds kind 3, which maps each emitted PagingData with transform and forwards it to
     * collector; the argument order is swapped, so transform becomes target and collector becomes
     * extra.
     */
    constructor(collector: FlowCollector<Any?>, transform: suspend (Any?) -> Any?) : this(
        3,
        transform,
        collector
    )

    /**
     * Dispatches on kind, and every branch casts value, target and extra without checks; kinds not
     * listed here, negatives included, fall through to the group-by branch at the end.
     */
    override suspend fun emit(value: Any?) {
        when (kind) {
            // Forwards only values whose index is strictly greater than the last forwarded one,
            // which is tracked in the shared IntRef target; starting from Int.MIN_VALUE, indexes
            // 0, 1, 1, 2 forward the values at 0, 1 and 2 and drop the repeated 1.
            0 -> {
                val indexedValue = value as IndexedValue<Any?>
                val count = target as Ref.IntRef
                if (indexedValue.index > count.element) {
                    (extra as FlowCollector<Any?>).emit(indexedValue.value)
                    // Recorded only after the downstream emit returns, so if that emit throws the
                    // index is not advanced.
                    count.element = indexedValue.index
                }
            }
            // Calls the two-argument suspend lambda in target with extra as the first argument and
            // the emitted value as the second.
            1 -> {
                (target as suspend (Any?, Any?) -> Unit)(extra, value)
            }
            2 -> {
                value as PagingDataEvent<Any>
                // Logs only when both the paging logger and android.util.Log allow level 2, which
                // is Log.VERBOSE, under the "Paging" tag.
                if (Logger.isLoggable(2) && Log.isLoggable("Paging", 2)) {
                    Logger.log(
                        2,
                        "Collected $value"
                    )
                }
                val eventChannel = target as PagingDataPresenter<Any>
                // Presenting runs on the main dispatcher, and this emit suspends until it
                // finishes, so the next event is not collected before the presenter has handled
                // this one.
                withContext(Dispatchers.Main){
                    eventChannel.presentPagingDataEvent(value)
                }

            }
            3 -> {
                // PagingData.map applies the suspend transform to each item when the resulting
                // PagingData is collected, not at this point.
                val transformedData = (value as androidx.paging.PagingData<Any>).map(target as suspend (Any) -> Any)
                (extra as FlowCollector<Any?>).emit(transformedData)
            }
            4 -> {
                val apiResult = value as ApiResult<*>
                val task = target as Task<*>
                val viewModel = extra as SettingsViewModel

                // A successful Task reports a sign-out event with De_Register set to true and then
                // runs SignOutCoroutine in the view model scope; otherwise the settings view model
                // syncs again.
                if (task.isSuccessful) {
                    val paramList = HashMap<String, String>()
                    paramList.put("De_Register", "true")
                    a_2.a(
                        "Sign_Out-Settings",
                        paramList
                    )

                    viewModel.viewModelScope.launch {
                        SignOutCoroutine().invoke(this)
                    }
                } else {
                    viewModel.viewModelScope.launch {
                        viewModel.sync()
                    }
                }
            }
            5 -> {
                val apiResult = value as ApiResult<*>
                val isSuccess = apiResult is Success


                    val viewModel = target as CommentViewModel
                val liveData = viewModel.deleteComment
                // Success posts the deleted Comment from extra and reloads the comment list; an
                // ApiErrorResult posts its message as text; Loading changes nothing.
                if (isSuccess) {
                    liveData.value = Success(extra as Comment)
                    viewModel.refreshComments()
                }else if (apiResult is ApiErrorResult){
                    liveData.value = ApiErrorResult(apiResult.message.toString())
                }
            }
            // Same handling as kind 1: the target lambda receives extra first and the emitted
            // value second.
            6 -> {
                (target as suspend (Any?, Any?) -> Unit)(extra, value)
            }
            7 -> {
                val apiResult = value as ApiResult<*>
                val isSuccess = apiResult is Success


                    val viewModel = target as DetailMoreViewModel
                // Only a Success carrying a body counts: the body is closed unread, Success(true)
                // is posted, and the task whose id is extra is then deleted through the view
                // model's repository on the default dispatcher. A Success with a null body posts
                // nothing.
                if (isSuccess) {
                    val body = apiResult.data as ResponseBody?
                    if (body != null) {
                        body.close()
                        viewModel.resultLiveData.value = Success(true)

                        viewModel.viewModelScope.launch (Dispatchers.Default){
                            viewModel.repository.deleteTask(extra as String)
                        }
                    }
                }else if (apiResult is ApiErrorResult){
                    // Errors post a generic error through ErrorNotifier into the same result
                    // LiveData.
                    ErrorNotifier.notifyError("error", viewModel.resultLiveData)
                }
            }
            8 -> {
                val apiResult = value as ApiResult<*>
                val isError = apiResult is ApiErrorResult

                val viewModel = target as TaskDetailScreenViewModel
                val resultLiveData = viewModel.mutableErrorState as MutableLiveData<ApiResult<Any?>>
                // An ApiErrorResult goes through ErrorNotifier; Loading matches neither branch and
                // leaves the state unchanged.
                if (isError) {
                    ErrorNotifier.notifyError("Error", resultLiveData)
                } else if (apiResult is Success) {
                    val body = apiResult.data as ResponseBody?
                    if (body != null){
                        try {
                            // The response is a JSON array whose element at index 1 holds the
                            // created task; a body that is not an array, has fewer than two items,
                            // or does not map to CreatedTaskDTO ends in the catch.
                            val jsonArray = JSONArray(
                                body.string()
                            )
                            val jsonObject = jsonArray.getJSONObject(1)

                            val gson = Gson()

                            val createdTask = gson.fromJson(jsonObject.toString(), CreatedTaskDTO::class.java)

                            resultLiveData.value = Success(createdTask.taskData)
                        }catch (ex : Exception){
                            val error = ex.toString()
                            resultLiveData.value = ApiErrorResult(error)
                        }
                    }else {
                        // A Success without a body is reported as an error rather than ignored.
                        resultLiveData.value = ApiErrorResult("Error")
                    }
                }
            }
            9 -> {
                val apiResult = value as ApiResult<*>
                val isSuccess =  apiResult is Success

                val viewModel = target as AddAttachmentViewModel
                // On Success the upload response, element 1 of a JSON array, is read into an
                // AttachmentModel; the task is created with the attachment only when that model is
                // non-null.
                if (isSuccess) {
                    val body = apiResult.data as ResponseBody?
                    var attachment: AttachmentModel? = null
                    if (body != null){
                        val bodyString = body.string()

                        val jsonArray = JSONArray(bodyString)
                        val jsonObject = jsonArray.getJSONObject(1)

                        val gson = Gson()
                        attachment = gson.fromJson(jsonObject.toString(), AttachmentModel::class.java) as AttachmentModel?
                    }
                    attachment.toString()

                    // The parsed attachment is published first, then a create-request URL is built
                    // from the form data in extra and handed to uploadAttachment.
                    if (attachment != null) {
                        // add subtask
                        viewModel.attachmentState.value = Success(attachment)

                        val data = extra as FullCreationData
                        val endPoint = "/zm/taskActionAPI.do"
                        // The URL is kept in an ObjectRef so the coroutine launched below reads
                        // the finished string.
                        var url = Ref.ObjectRef<String>()

                        // Parameters are appended in order; optional text fields are skipped when
                        // empty, so an empty labelId sends no labelId key at all.
                        val uri = UriBuilders.buildUri(d_2.mailBaseUrl, endPoint, "streamsView", "true")
                        uri.appendQueryParameter("actionType", "addEntity")
                        uri.appendQueryParameter("taction", "addTaskSubtask")
                        uri.appendQueryParameter("entityType", "3")
                        uri.appendQueryParameter("groupId", data.groupId)
                        uri.appendQueryParameter("title", data.title)
                        uri.appendQueryParameter("assigneeIds", data.assignee)

                        if (data.labelId.length > 0)
                            uri.appendQueryParameter("labelId", data.labelId)

                        if (data.summary.length > 0)
                            uri.appendQueryParameter("summary", data.summary)

                        if (data.status.length > 0)
                            uri.appendQueryParameter("status", data.status)

                        // Subtasks go as one JSON array of objects holding only groupId and title,
                        // such as [{"groupId":"g","title":"t"}].
                        if (data.subtaskList.isNotEmpty())
                            uri.appendQueryParameter("subtask", Gson().toJson(data.
                                subtaskList
                                .map { mapOf("groupId" to it.groupId, "title" to it.title) }))

                        if (data.catId.length > 0)
                            uri.appendQueryParameter("categoryId", data.catId)

                        if (data.priority.length > 0)
                            uri.appendQueryParameter("priority", data.priority)

                        uri.appendQueryParameter("defaultformat", "true")
                        if (data.dueDate.length > 0)
                            uri.appendQueryParameter("dueDate", data.dueDate)

                        if (data.startDate.length > 0)
                            uri.appendQueryParameter("startDate", data.startDate)

                        uri.appendQueryParameter("attachname", attachment.fP)
                        uri.appendQueryParameter("attachstore", attachment.sN)

                        // Each recurringType from 1 to 4 adds its own set of repeat parameters;
                        // any other value, such as 0, adds none of them, while RC or RU below
                        // depend only on RL.
                        if (data.recurringType == 1) {
                            uri.appendQueryParameter("RPTI", data.RPTI.toString())
                            uri.appendQueryParameter("DRWD", data.DRWD.toString())
                            uri.appendQueryParameter("RPT", data.RPT.toString())
                            uri.appendQueryParameter("RL", data.RL.toString())
                        }

                        if (data.recurringType == 2) {
                            uri.appendQueryParameter("RPTI", data.RPTI.toString())
                            val wrdArr = data.WRD.split(",").toTypedArray()
                            wrdArr.filter { !it.isNullOrEmpty() }.joinToString(",")

                            // Blank pieces are skipped, and each remaining piece is trimmed and
                            // sent as its own repeated WRD parameter; a WRD of "a, ,b" gives WRD=a
                            // and WRD=b.
                            for (item in wrdArr) {
                                if (!item.isBlank()) {
                                    uri.appendQueryParameter("WRD", item.trim().toString())
                                }
                            }

                            uri.appendQueryParameter("RPT", data.RPT.toString())
                            uri.appendQueryParameter("RL", data.RL.toString())
                        }

                        if (data.recurringType == 3) {
                            uri.appendQueryParameter("RPTI", data.RPTI.toString())

                            // An MRD of "-1" selects the MRDM and MRWD pair instead of a single
                            // MRD value.
                            if (data.MRD != "-1") {
                                uri.appendQueryParameter("MRD", data.MRD)
                            } else {
                                uri.appendQueryParameter("MRDM", data.MRDM)
                                uri.appendQueryParameter("MRWD", data.MRWD)
                            }

                            uri.appendQueryParameter("RPT", data.RPT.toString())
                            uri.appendQueryParameter("RL", data.RL.toString())
                        }

                        if (data.recurringType == 4) {
                            uri.appendQueryParameter("RPT", data.RPT.toString())
                            uri.appendQueryParameter("RL", data.RL.toString())
                            uri.appendQueryParameter("YRM", data.YRM)

                            // A null or empty YRD switches to the YRDM and YRWD pair.
                            if (!data.YRD.isNullOrEmpty()) {
                                uri.appendQueryParameter("YRD", data.YRD)
                            } else {
                                uri.appendQueryParameter("YRDM", data.YRDM)
                                uri.appendQueryParameter("YRWD", data.YRWD)
                            }
                        }

                        // RL is compared as text: "3" adds RC, "1" adds RU, and any other value
                        // adds neither.
                        if (data.RL.toString() == "3") {
                            uri.appendQueryParameter("RC", data.RC.toString())
                        } else if (data.RL.toString() == "1") {
                            uri.appendQueryParameter("RU", data.RU)
                        }

                        val reminder: ReminderModel? = data.reminder
                        if (reminder != null) {
                            // Recurring tasks send reminderString as reminderDueDate; a task with
                            // recurringType 0 sends a reminderDate instead.
                            if (data.recurringType != 0) {
                                uri.appendQueryParameter("reminderDueDate", reminder.reminderString.toString())
                            } else {
                                try {
                                    val formatTime = SimpleDateFormat("HH:mm:ss", Locale.ENGLISH)
                                    val formatDate = SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH)

                                    // reminderText is read as epoch milliseconds and formatted in
                                    // the device time zone as "MM/dd/yyyy HH:mm:ss"; 0 in a UTC
                                    // zone gives "01/01/1970 00:00:00". If it is not a number,
                                    // reminderString is sent unchanged.
                                    val dateTime = reminder.reminderText.toLong()

                                    uri.appendQueryParameter("reminderDate", formatDate.format(dateTime).toString() + " " +
                                            formatTime.format(dateTime).toString())
                                } catch (ex: Exception) {
                                    uri.appendQueryParameter("reminderDate", reminder.reminderString)
                                }
                            }

                            uri.appendQueryParameter("isPopupReminder", reminder.isPopupReminder.toString())
                            uri.appendQueryParameter("isEmailReminder", reminder.isEmailReminder.toString())
                            uri.appendQueryParameter("overDueReminder", reminder.overDueReminder.toString())
                        }

                        // Custom fields are sent as one JSON object keyed by fldId; a MULTI_SELECT
                        // field with no selection is written as an empty list.
                        if (data.customField.isNotEmpty()) {
                            uri.appendQueryParameter("customFields", Gson().toJson(data.customField.associate { it.fldId to
                                    if (it.fldType == "MULTI_SELECT") {
                                        if (it.selectedValue.isEmpty())
                                        emptyList()
                                        else it.selectedValue
                                    }else { it.selectedValue }
                             }))
                        }

                        url.element = uri.toString()

                        // The upload runs in the view model scope after this emit returns, so it
                        // is not awaited here.
                        viewModel.viewModelScope.launch {
                            viewModel.uploadAttachment(url.element)
                        }
                    }
                }else {
                    // Any result other than Success, Loading included, publishes an ApiErrorResult
                    // with the result's message text.
                    viewModel.attachmentState.value =
                        ApiErrorResult(apiResult.message.toString())
                }

            }
            10 -> {
                val apiResult = value as ApiResult<*>
                val responseBody = apiResult is Success


                // Only a Success with a body goes on; errors and Loading do nothing.
                if (responseBody && apiResult.data as ResponseBody? != null){
                    val viewModel = target as TaskListScreenViewModel
                    val taskBackStackModel = extra as TaskBackStackModel?
                    try {
                        val jsonReq =
                            JSONArray((apiResult.data as ResponseBody).string())
                        // Element 1 must be a boolean; a body that fails this, or is not a JSON
                        // array, throws and the exception is swallowed, so the back-stack update
                        // is skipped.
                        val isSubTaskCreated = jsonReq.getBoolean(1)
                        // Runs the back-stack update on the IO dispatcher; extra must be a
                        // non-null TaskBackStackModel or the launched job throws.
                        viewModel.viewModelScope.launch(Dispatchers.IO){
                            tasklist.UpdateTaskFromBackStack(viewModel, taskBackStackModel!!).execute()
                        }

                    }catch (ex : Exception){

                    }

                }else if (apiResult is ApiErrorResult){
                }
            }
            11 -> {
                val apiResult = value as ApiResult<*>?
                val view = target as TaskListScreenViewModel
                // Every result, Loading and errors included, is published to
                // filterSelectionLiveData before anything else.
                view.filterSelectionLiveData.value = apiResult

                if (apiResult is Success) {
                    // The pending map is copied before the write so the LiveData receives a new
                    // map instance; a missing map starts empty.
                    val pendingPairs =
                        (view.pendingRequestLiveData.value as Map<String, Any?>?)?.toMutableMap()
                            ?: mutableMapOf()
                    // Success data is stored under the key in extra, with null data stored as an
                    // empty list; key "label" with two items adds "label" to [a, b] beside
                    // existing entries, replacing any older "label" entry.
                    val data = apiResult.data as List<Any?>? ?: emptyList()
                    pendingPairs[extra as String] = data
                    view.pendingRequestLiveData.value = pendingPairs
                }

            }
            12 -> {
                val apiResult = value as ApiResult<*>
                val attachment = extra as (ArrayList<GroupDetails>) -> Unit
                val viewModel = target as TaskListScreenViewModel

                // Success and ApiErrorResult end by invoking the callback, with an empty list when
                // the body is missing, parseGroupSettingsList throws, or the call failed; those
                // failures also set bucketListState.
                when (apiResult) {
                    is Success -> {
                        val result = apiResult.data
                        if (result != null){
                        val bodyObj = JSONArray((result as ResponseBody).string())

                        try {
                            val listObj = TaskListScreenViewModel.parseGroupSettingsList(bodyObj)
                            attachment.invoke(listObj)

                        } catch (jsonException: Exception) {
                            viewModel.bucketListState.value =
                                ApiErrorResult("Error while parsing")
                            attachment.invoke(ArrayList())
                        }
                    }else{
                            viewModel.bucketListState.value =
                                ApiErrorResult("Error while parsing")
                            attachment.invoke(ArrayList())
                        }
                    }
                    is ApiErrorResult -> {
                        viewModel.bucketListState.value =
                            ApiErrorResult("Network Error")
                        attachment.invoke(ArrayList())
                    }
                    is Loading -> {

                    }
                }
            }
            else -> {
                val apiResult = value as ApiResult<*>
                when (apiResult) {
                    is Success -> {

                        if (apiResult.data as ResponseBody? != null) {
                            val bodyObj = apiResult.data as ResponseBody

                            val resultString = bodyObj.string()

                            if (resultString != null && resultString.contains("1"))
                            {
                                val viewModel = target as TaskListScreenViewModel

                                val filter = extra as ToDoFilter
                                val data = filter.choosenGroupBy.toString()

                                viewModel.changeGroupBy(data)
                            }
                        }

                    }
                    is ApiErrorResult -> {
                        apiResult.message
                    }
                    is Loading -> {}
                }

            }
        }
    }
}
