/*
 * Turns a task-detail response into CommentViewModel state. A successful body is read as a JSON
 * array whose index 1 holds the detail object, and the result of h().b is cast to TaskDetailDTO.
 * From the DTO, the owner id sets currentZuid and the allowComments flag is written into
 * isLoading. Private comments, when present, are parsed into mutableCommentsState. An error result
 * sets mutableCommentsState to an ApiErrorResult. Unlike CommentFlowCollector, this class does not
 * catch parse failures, so they propagate out of emit.
 */
package app.comments.viewmodel

import app.network.client.ApiErrorResult
import app.network.client.ApiResult
import app.network.client.Success
import app.task.ResponseParser
import com.google.gson.h
import com.zoho.mail.task.features.taskdetail.comments.viewmodel.CommentViewModel
import com.zoho.mail.task.features.taskdetail.data.TaskDetailDTO
import util.ErrorNotifier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody
import org.json.JSONArray

class TaskDetailCollector(
    private val scope: CoroutineScope,
    private val viewModel: CommentViewModel,
) : FlowCollector<ApiResult<ResponseBody>> {

    override suspend fun emit(result: ApiResult<ResponseBody>) {
        // The success branch runs only when value is non-null; an error result is handled with or
        // without a value.
        val value = result.value
        if (value != null || result is ApiErrorResult) {
            if (result is Success && value != null) {

                val string = value.string()
                val taskArray = JSONArray(string)

                val taskJSONObj = taskArray.getJSONObject(1)

                val cast = h().b(
                    TaskDetailDTO::class.java,
                    taskJSONObj.toString()
                ) as TaskDetailDTO
                cast.tasks?.ownerid?.let { viewModel.currentZuid = it }

                cast.gnrl?.allowComments?.let { viewModel.isLoading.setValue(it) }

                // When pvtcmts is null, mutableCommentsState is left unchanged. When only
                // privateToPost is null, the list is null and the "No private comments" error is
                // shown through mutableCommentsState.
                if (cast.pvtcmts != null) {
                    val pvtcmtsData = cast.pvtcmts

                    val list = pvtcmtsData!!.privateToPost?.let { ResponseParser.parseComments(it) }
                    if (list != null) {
                        viewModel.mutableCommentsState.value = Success(list)
                    } else ErrorNotifier.showError(
                        "No private comments",
                        viewModel.mutableCommentsState
                    )
                }


            } else if (result is ApiErrorResult) {
                viewModel.mutableCommentsState.value = ApiErrorResult(result.message.toString())
            }
        }
    }
}
