/*
 * Sends the back-stack model's taskDesc as the summary of a task entity through the changeSummary
 * action of taskActionAPI.do. TaskResponseCollector in mode 0 handles the reply and saves the
 * model through the view model once the server answers with a parsable JSON array.
 */
package app.taskdetail.actions

import com.bumptech.glide.d_2
import com.zoho.mail.task.features.taskdetail.data.TaskBackStackModel
import com.zoho.mail.task.features.taskdetail.viewmodel.TaskDetailScreenViewModel

import urls.withParam

class ChangeTaskSummary(
    val viewModel: TaskDetailScreenViewModel,
    val backStackModel: TaskBackStackModel,
) {
    suspend fun run() {
        val urlChangeDesc = d_2.mailBaseUrl
            .withParam("/zm/taskActionAPI.do", "streamsView", "true")
            .appendQueryParameter("groupId", backStackModel.groupId)
            .appendQueryParameter("taction", "changeSummary")
            .appendQueryParameter("summary", backStackModel.taskDesc)
            .appendQueryParameter("actionType", "changeEntity")
            .appendQueryParameter("entityType", "3")
            .appendQueryParameter("entityId", backStackModel.entityId)
            .toString()
        viewModel.taskRepository.requestWithBody(urlChangeDesc).collect(
            TaskResponseCollector(viewModel, backStackModel, 0)
        )
    }
}
