package tasklist

import app.todolist.remote.GroupMembersFlow
import com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel
import config.ApiConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import urls.buildEndPointUrl

suspend fun FetchGroupMembersRoutine(viewModel: TaskListScreenViewModel, groupId: String){
    val url = buildEndPointUrl(ApiConfig.baseUrl, "/streams/groupmembers").
                appendQueryParameter("gid", groupId).toString()

    // flowOn runs the upstream network work on IO, while collection stays on the caller's
    // dispatcher.
    app.todolist.remote.GroupMembersFlow(url).flowOn(Dispatchers.IO).collect(TaskListCollector2(viewModel, 2))


}
