/*
 * Builds the group-members URL from ApiConfig.baseUrl with the chosen group id as the gid
 * parameter, runs groupMembersFlow through flowOn(Dispatchers.IO) and collects it with a
 * GroupMemberCollector built from the same arguments. flowOn moves only the upstream flow to IO,
 * so the collector runs in the caller's context. The Refs passed in are filled by that collector.
 */
package tasklist

import android.net.Uri
import com.zoho.mail.task.features.todolist.data.ToDoFilter
import com.zoho.mail.task.features.todolist.model.PreferenceModel
import com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel
import config.ApiConfig
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn

suspend fun fetchGroupMembers(
    viewModel: TaskListScreenViewModel,
    filter: ToDoFilter,
    prefListRef: Ref.ObjectRef<Any?>,
    filterRef: Ref.ObjectRef<ArrayList<TasksBucketModel>>,
    userPreferences: ArrayList<PreferenceModel>,
    isToBeRemoved: Ref.BooleanRef
) {
    groupMembersFlow(
        viewModel.authRepository,
        Uri.parse("${ApiConfig.baseUrl}/streams/groupmembers")
            .buildUpon().apply { appendQueryParameter("gid", filter.choosenGroupId) }.toString()
    ).flowOn(Dispatchers.IO).collect(
        GroupMemberCollector(
            viewModel,
            filter,
            prefListRef,
            filterRef,
            userPreferences,
            isToBeRemoved
        )
    )


}
