/*
 * Sends a setReminder change for one task entity and collects the results with the shared
 * ReminderResultCollector object rather than a new collector on each call.
 */
package app.taskdetail.actions

import com.zoho.mail.task.features.taskdetail.viewmodel.TaskDetailScreenViewModel
import urls.UriBuilders

class SetReminderAction(
    private val viewModel: TaskDetailScreenViewModel,
    private val groupId: String,
    private val entityId: String
) {
    suspend fun execute() {
        // The URL is built inline: taction comes from the extra pair passed to buildUri, and the
        // remaining parameters, including defaultformat, are appended afterwards.
        viewModel.taskRepository
            .request(
                UriBuilders
                    .buildUri(com.bumptech.glide.d_2.mailBaseUrl, "/zm/taskActionAPI.do", "taction", "setReminder")
                    .apply {
                        appendQueryParameter("streamsView", "true")
                        appendQueryParameter("groupId", groupId)
                        appendQueryParameter("actionType", "changeEntity")
                        appendQueryParameter("entityType", "3")
                        appendQueryParameter("entityId", entityId)
                        appendQueryParameter("defaultformat", "true")
                    }.toString()
            )
            .collect(ReminderResultCollector)
    }
}
