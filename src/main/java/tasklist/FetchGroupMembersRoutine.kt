/*
 * Requests the members of one group and passes each result to a TaskListStateCollector built with
 * 2.
 */
package tasklist

import app.todolist.remote.GroupMembersFlow
import com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel
import config.ApiConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import app.network.client.ApiResult
import okhttp3.ResponseBody
import urls.buildEndPointUrl

suspend fun FetchGroupMembersRoutine(viewModel: TaskListScreenViewModel, groupId: String){
    val url = buildEndPointUrl(ApiConfig.baseUrl, "/streams/groupmembers").
                appendQueryParameter("gid", groupId).toString()

    // The cast is unchecked, so a wrong element type fails only when the collector uses it. flowOn
    // runs the upstream on Dispatchers.IO, while collection stays in the caller's context.
    @Suppress("UNCHECKED_CAST")
    (flow(GroupMembersFlow(viewModel.authRepository, url)) as Flow<ApiResult<ResponseBody>>).flowOn(Dispatchers.IO).collect(TaskListStateCollector(viewModel, 2))


}
