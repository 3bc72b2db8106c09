/*
 * Asks the task action API to run the back stack's action on one task, passing the destination
 * group from the back stack's details, and hands the results to ResponseCollector of kind 1.
 */
package app.taskdetail.actions

import com.zoho.mail.task.features.taskdetail.data.TaskBackStackModel
import com.zoho.mail.task.features.taskdetail.viewmodel.TaskDetailScreenViewModel
import app.network.client.Loading
import urls.UriBuilders

class CopyTaskAction(private val viewModel: TaskDetailScreenViewModel, private val backStack: TaskBackStackModel) {
    suspend fun execute() {
        // The load state shows Loading as soon as execute starts, before the URL is built or the
        // request is sent.
        viewModel.mutableLoadState.value = Loading<Nothing>()

        val url = UriBuilders.buildUri(com.bumptech.glide.d_2.mailBaseUrl, "/zm/taskActionAPI.do").apply {
            appendQueryParameter("groupId", backStack.groupId)
            appendQueryParameter("entityId", backStack.entityId)
            // toGroupId is read from the details map and cast to a nullable String, so a value of
            // any other type there makes this cast throw.
            appendQueryParameter("toGroupId", backStack.details["toGroupId"] as String?)
            appendQueryParameter("taction", backStack.taction)
            appendQueryParameter("includeComments", "true")
            appendQueryParameter("copy", "false")
        }.toString()

        viewModel.taskRepository.request(url)
            .collect(ResponseCollector(viewModel, 1))
    }


}
