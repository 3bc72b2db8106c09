/*
 * Builds the change-title URL from the back-stack model. It then suspends while the repository's
 * action flow is collected by a TaskResponseCollector, which is given the view model, the model
 * and 2.
 */
package app.taskdetail.actions

import com.zoho.mail.task.features.taskdetail.data.TaskBackStackModel
import com.zoho.mail.task.features.taskdetail.viewmodel.TaskDetailScreenViewModel
import obnolia.TaskRequestUrls

class TaskActionFlow(
    private val viewModel: TaskDetailScreenViewModel,
    private val backStackModel: TaskBackStackModel
) {
    suspend operator fun invoke() {
        val uri = TaskRequestUrls.buildChangeTitleUrl(
            backStackModel
        )

        viewModel.taskRepository.requestAction(uri).collect(
            TaskResponseCollector(viewModel, backStackModel, 2)
        )
    }
}
