/*
 * Builds a change-status URL from the back stack model, sends it through scopeProvider, and lets
 * FlowSwitchCollector in mode 10 handle each result along with the model.
 */
package tasklist

import app.tasks.flow.FlowSwitchCollector
import com.zoho.mail.task.features.taskdetail.data.TaskBackStackModel
import com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel
import obnolia.TaskRequestUrls

suspend fun TaskListScreenViewModel.fetchBackStackResults(backStackModel: TaskBackStackModel) {

    scopeProvider.request(
        TaskRequestUrls.buildChangeStatusUrl(backStackModel)
    ).collect(
        FlowSwitchCollector(10, this@fetchBackStackResults, backStackModel)
    )

}
