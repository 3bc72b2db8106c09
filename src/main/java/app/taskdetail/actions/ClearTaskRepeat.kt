package app.taskdetail.actions

import com.bumptech.glide.d_2
import com.zoho.mail.task.features.taskdetail.viewmodel.TaskDetailScreenViewModel

import urls.withParam

class ClearTaskRepeat(
    val viewModel: TaskDetailScreenViewModel,
    val groupId: String,
    val entityId: String,
) {
    suspend fun run() {
        // Uses the same setRepeat action as SetTaskRepeat but sends none of its repeat fields.
        // Results are collected and dropped, as in SetTaskRepeat.
        val url = d_2.mailBaseUrl
            .withParam("/zm/taskActionAPI.do", "entityId", entityId)
            .appendQueryParameter("groupId", groupId)
            .appendQueryParameter("streamsView", "true")
            .appendQueryParameter("entityType", "3")
            .appendQueryParameter("actionType", "changeEntity")
            .appendQueryParameter("taction", "setRepeat")
            .toString()
        val response = viewModel.taskRepository.request(url)
        response.collect(
            { }
        )
    }
}
