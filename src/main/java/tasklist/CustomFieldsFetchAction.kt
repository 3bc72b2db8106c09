/*
 * Posts a Loading value to filterSelectionLiveData, then builds the custom-fields URL with groupId
 * as a query parameter, asks dataRepository for the fields and collects the returned flow with a
 * FlowSwitchCollector given the view model and groupId.
 */
package tasklist

import app.tasks.flow.FlowSwitchCollector
import com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel
import app.network.client.Loading
import urls.UriBuilders

suspend fun fetchCustomFields(viewModel: TaskListScreenViewModel, groupId: String) {
    viewModel.filterSelectionLiveData.postValue(Loading<Any>())

    viewModel.dataRepository.getCustomFields(
        groupId, UriBuilders.buildUri(com.bumptech.glide.d_2.mailBaseUrl, "/zm/TaskCustomFieldsAPI.do", "action", "getCF")
            .apply {
                appendQueryParameter("groupId", groupId)
            }.toString()
    ).collect(FlowSwitchCollector(11, viewModel, groupId))
}
