/*
 * Builds an addTaskSubtask request under the parent task named in creationData and collects its
 * results through a FlowSwitchCollector of kind 8, which also gets the caller's scope.
 */
package app.taskdetail.actions

import com.zoho.mail.task.features.creation.data.FullCreationData
import com.zoho.mail.task.features.taskdetail.viewmodel.TaskDetailScreenViewModel
import app.tasks.flow.FlowSwitchCollector
import kotlinx.coroutines.CoroutineScope
import urls.UriBuilders

class AddSubtaskAction(
    private val viewModel: TaskDetailScreenViewModel,
    private val creationData: FullCreationData,
    private val scope: CoroutineScope
) {

    suspend fun execute() {

        val url = UriBuilders
            .buildUri(com.bumptech.glide.d_2.mailBaseUrl, "/zm/taskActionAPI.do", "streamsView", "true").apply {
            appendQueryParameter("actionType", "addEntity")
            appendQueryParameter("taction", "addTaskSubtask")
            appendQueryParameter("entityType", "3")
            appendQueryParameter("pTaskId", creationData.entityId)
            appendQueryParameter("groupId", creationData.groupId)
            appendQueryParameter("title", creationData.title)
            // Category and assignee are optional: an empty string leaves the parameter out
            // entirely rather than sending it blank, while the title, parent and group are always
            // sent.
            if (creationData.catId.isNotEmpty()) {
                appendQueryParameter("categoryId", creationData.catId)
            }
            if (creationData.assignee.isNotEmpty()) {
                appendQueryParameter("assigneeIds", creationData.assignee)
            }
        }.toString()

        // execute suspends until the flow from fetchDistinctOnIo completes, because collect only
        // returns at that point.
        viewModel.taskRepository.fetchDistinctOnIo(url)
            .collect(FlowSwitchCollector(8, viewModel, scope))
    }
}
