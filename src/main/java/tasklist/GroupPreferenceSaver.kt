/*
 * Saves the sections the user selected in the manage-sections list as a server preference for the
 * current grouping. It reads the filter's groupBy and groupId and adds query parameters for that
 * grouping. It then runs GroupMembersFetchFlow on the IO dispatcher and hands the results to
 * FlowSwitchCollector along with the filter.
 */
package tasklist

import app.tasks.flow.FlowSwitchCollector
import app.todolist.remote.GroupMembersFetchFlow
import config.ApiConfig
import com.zoho.mail.task.features.todolist.data.ManageSectionModel
import com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import urls.UriBuilders

class GroupPreferenceSaver(
    private val viewModel: TaskListScreenViewModel,
    private val manageSectionList: List<ManageSectionModel>
) {
    suspend fun save() {
        val filter = viewModel.todoRepository.filter
        val groupBy = filter.choosenGroupBy
        val groupId = filter.choosenGroupId
        // Only the "Group" branch reads catId, which decides between TOME and BYME.
        val catId = viewModel.getGroupIdSource().value.toString()
        val base = UriBuilders.buildUri(ApiConfig.baseUrl, "/zm/taskActionAPI.do")
        val selectedIds = ArrayList<String>()
        // Selected ids keep their list order. With "a" and "b" selected, the parameter value is
        // "[a, b]", because that is how ArrayList.toString formats it. With nothing selected, the
        // value is "[]".
        for (item in manageSectionList) {
            if (item.isSelected) {
                selectedIds.add(item.secttionValue)
            }
        }
        // Status, Assignee and Category send groupId and the fixed sortDate. Group instead sends
        // viewLabel, viewPref and groupIds. Any other groupBy value adds no parameters at all.
        when (groupBy) {
            "Status" -> {
                base.appendQueryParameter("taction", "saveStatusPreference")
                base.appendQueryParameter("groupId", groupId)
                base.appendQueryParameter("statusIds", selectedIds.toString())
                base.appendQueryParameter("sortDate", "CUSTOM_TIME")
            }
            "Assignee" -> {
                base.appendQueryParameter("taction", "saveAssigneePreference")
                base.appendQueryParameter("groupId", groupId)
                base.appendQueryParameter("assigneeIds", selectedIds.toString())
                base.appendQueryParameter("sortDate", "CUSTOM_TIME")
            }
            "Group" -> {
                base.appendQueryParameter("taction", "saveUserViewPreference")
                // Any catId that is not exactly "Assigned to me" is saved as BYME.
                if (catId == "Assigned to me") {
                    base.appendQueryParameter("viewLabel", "TOME")
                } else {
                    base.appendQueryParameter("viewLabel", "BYME")
                }
                base.appendQueryParameter("viewPref", "GROUP")
                base.appendQueryParameter("groupIds", selectedIds.toString())
            }
            "Category" -> {
                base.appendQueryParameter("taction", "saveCategoryPreference")
                base.appendQueryParameter("groupId", groupId)
                base.appendQueryParameter("categoryIds", selectedIds.toString())
                base.appendQueryParameter("sortDate", "CUSTOM_TIME")
            }
        }
        val url = base.toString()
        // flowOn moves the upstream request work onto Dispatchers.IO, while collection stays in
        // the caller's context.
        val flow = flow(GroupMembersFetchFlow(viewModel.authRepository, url)).flowOn(Dispatchers.IO)
        flow.collect(FlowSwitchCollector(13, viewModel, filter))
    }
}
