/*
 * Creates a task on the server and turns the reply into the view model's creationResult. invoke
 * sends the task's request parameters through the repository's safeApiCall and then parses the
 * body. A status of 1 yields a Success holding the CreatedTaskDTO, and any other status yields an
 * error carrying the server message. The secondary constructor copies quick-create data into
 * FullCreationData, so both kinds of data take the same path.
 */
package tasks

import app.network.client.ApiErrorResult
import app.network.client.Success
import app.task.ResponseParser
import com.zoho.mail.task.features.creation.data.CreatedTaskDTO
import com.zoho.mail.task.features.creation.data.FullCreationData
import com.zoho.mail.task.features.creation.viewmodel.CreationViewModel
import com.zoho.mail.task.features.datasync.repository.RemoteDataSource
import com.zoho.mail.task.features.todolist.data.QuickCreationData
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import request.toParams

// Sends one task to the task-creation request and posts the answer to the view model's creationResult.
class TaskCreationJob(
    private val model: CreationViewModel,
    private val data: FullCreationData,
    continuation: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {

    constructor(model: CreationViewModel, data: QuickCreationData, continuation: Continuation<Unit>?) : this(
        model,
        FullCreationData(data.priority, groupId = data.groupId, dueDate = data.dueDate, status = data.status, summary = data.summary,
            catId = data.catId, assignee = data.assignee, labelId = data.labelId, startDate = data.startDate, title = data.title),
        continuation
    )

    override suspend fun invoke(scope: CoroutineScope) {
        val repository = model.repository
        val result = repository.safeApiCall { (repository.storage as RemoteDataSource).getGroups(data.toParams()) }
        // Every outcome sets creationResult. A null body, a parse failure or any other exception
        // becomes ApiErrorResult with the exception text, and a failed call carries its own
        // message.
        model.creationResult.value = if (result is Success) {
            try {
                val raw = result.data!!.string()
                val parsed = ResponseParser.parseResponse(raw)
                if (parsed.first != 1) ApiErrorResult(parsed.second.msg)
                else Success(ResponseParser.fromJson(CreatedTaskDTO::class.java, raw) as CreatedTaskDTO)
            } catch (e: Exception) {
                ApiErrorResult(e.toString())
            }
        } else {
            ApiErrorResult(result.message.toString())
        }
    }
}
