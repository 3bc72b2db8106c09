package app.taskdetail.ui

import android.widget.Toast
import app.network.client.ApiErrorResult
import app.network.client.ApiResult
import app.network.client.Loading
import app.network.client.Success
import com.zoho.mail.task.R
import com.zoho.mail.task.features.todolist.data.ToDoFilter
import com.zoho.mail.task.features.todolist.model.PreferenceModel
import com.zoho.mail.task.features.todolist.model.UserGroupSettings
import com.zoho.mail.task.features.todolist.view.TaskListScreen
import com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel
import util.ErrorNotifier
import app.annotation.Logger as AppLog
import kotlin.jvm.internal.Ref
import tasklist.TasksBucketModel

class TaskLiveDataObserver(
    private val screen: TaskListScreen,
    private val groupId: String,
    private val entityId: String,
    private val bucketKey: String
) : (ApiResult<*>) -> Unit {
    override fun invoke(value: ApiResult<*>) {
        if (value is Success<*>) {
            val viewModel = screen.taskListViewModel
            // The task is removed from its bucket first, then from the deleted-task tracking for
            // the same group and entity ids.
            viewModel.removeTaskFromList(groupId, entityId, bucketKey)
            screen.taskListViewModel.removeDeletedTask(groupId, entityId)
            Toast.makeText(screen.requireContext(), R.string.delete_task_success_toast_key, Toast.LENGTH_SHORT)
                .show()
        } else if (value is ApiErrorResult) {
            // On failure the list is left untouched and only the toast appears.
            Toast.makeText(screen.requireContext(), R.string.delete_task_fail_toast_key, Toast.LENGTH_SHORT)
                .show()
        } else if (value is Loading) {
        }
    }
}

class UserSettingsObserver(
    private val viewModel: TaskListScreenViewModel,
    private val bucketsRef: Ref.ObjectRef<ArrayList<TasksBucketModel>>,
    private val filter: ToDoFilter,
    private val groupIdRef: Ref.ObjectRef<String>
) : (ArrayList<UserGroupSettings>) -> Unit {

    /**
     * Settings indexes used here are 0, 1 and 2, chosen by the group label. An empty list skips
     * all of this and reports a parse error.
     */
    override fun invoke(value: ArrayList<UserGroupSettings>) {
        if (value.isNotEmpty()) {
            val userSetting1 = value[0]

            AppLog.debug(viewModel.screenTag, "currentViewID : ${userSetting1.currentViewID}")

            // Every bucket in the shared holder is tagged with the current group id before any
            // branch runs, so each path sees tagged buckets.
            bucketsRef.element.forEach { bucket ->
                bucket.groupid = groupIdRef.element
            }

            // Ids 1, 2, 3 and 7 return inside the when; any other id falls through to the
            // label-based handling below.
            when (userSetting1.currentViewID.toString()) {
                "1" -> {
                    viewModel.applyFilterSort(filter, "Category", "Sort created time")
                    // For Category and Status, grouping runs before the filter fields are written.
                    // For Assignee and Group, the filter and LiveData are set and counts are
                    // refreshed before grouping.
                    viewModel.groupByCategory(filter, userSetting1.prefList)
                    filter.choosenGroupBy = "Category"
                    filter.sortOrder = "ascending"
                    viewModel.groupsLiveData.value = viewModel.getGroupsSource().value

                    viewModel.bucketKeyLiveData.value = "Category"
                    return
                }

                "2" -> {
                    viewModel.applyFilterSort(filter, "Status", "Sort created time")
                    viewModel.groupByStatus(filter, userSetting1.prefList)
                    filter.choosenGroupBy = "Status"
                    filter.sortOrder = "ascending"
                    viewModel.groupsLiveData.value = viewModel.getGroupsSource().value

                    viewModel.bucketKeyLiveData.value = "Status"
                    return
                }

                "3" -> {
                    viewModel.applyFilterSort(filter, "Assignee", "Sort created time")

                    filter.choosenGroupBy = "Assignee"
                    filter.sortOrder = "ascending"
                    viewModel.groupsLiveData.value = viewModel.getGroupsSource().value

                    viewModel.bucketKeyLiveData.value = "Assignee"
                    viewModel.refreshCounts()
                    // The cast throws if prefList is a List other than ArrayList, and the same
                    // holds for the other ArrayList casts.
                    viewModel.groupByAssignee(filter, userSetting1.prefList as ArrayList<PreferenceModel>, false)
                    return
                }

                "7" -> {
                    viewModel.applyFilterSort(filter, "Group", "Sort created time")

                    filter.choosenGroupBy = "Group"
                    filter.sortOrder = "ascending"
                    viewModel.groupsLiveData.value = viewModel.getGroupsSource().value
                    viewModel.bucketKeyLiveData.value = "Group"
                    viewModel.refreshCounts()
                    viewModel.groupByGroup(filter, userSetting1.prefList as ArrayList<PreferenceModel>)
                    return
                }
            }

            // inbox views overwriting value
            val userSetting = if (viewModel.getGroupIdSource().value.toString() == "Assigned to me") {
                value[2]
            }
            else if (viewModel.getGroupIdSource().value.toString() == "Created by me") {
                value[1]
            }
            else {
                value[0]
            }

            AppLog.debug(viewModel.screenTag, "currentViewID : for created by me/ Assigned to me${userSetting.currentViewID}")

            if (userSetting.currentViewID == "7") {

                viewModel.applyFilterSort(filter, "Group", "Sort created time")
                filter.choosenGroupBy = "Group"
                // Only this branch also writes choosenSortBy into the filter.
                filter.choosenSortBy = "Sort created time"
                filter.sortOrder = "ascending"
                viewModel.groupsLiveData.value = viewModel.getGroupsSource().value

                viewModel.bucketKeyLiveData.value = "Group"
                viewModel.refreshCounts()
                viewModel.groupByGroup(filter, userSetting.prefList as ArrayList<PreferenceModel>)
                return
            } else {
                // Builds the bucket list from the whole settings list, not just the selected
                // entry.
                val bucketlist = viewModel.todoRepository.getUserGroups(value)
                viewModel.refreshCounts()
                viewModel.groupsLiveData.value = viewModel.getGroupsSource().value


                viewModel.bucketKeyLiveData.value = viewModel.getBucketKeySource().value
                // Example: an id of "4" sorts by priority, while "5" falls to the due-date branch
                // with due-date sorting.
                if (userSetting.currentViewID == "4") {
                    viewModel.applyFilterSort(filter, "Priority", "Sort created time")
                    filter.sortOrder = "ascending"
                } else {
                    viewModel.applyFilterSort(filter, "Due date", "Sort due date")
                    filter.sortOrder = "ascending"
                }

                for (ba in bucketlist) {
                    // These buckets are tagged with the personal id, unlike the shared buckets
                    // tagged above with groupIdRef.
                    ba.groupid = viewModel.getPersonalIdSource().value.toString()
                }

                viewModel.fetchTaskData(
                    viewModel.todoRepository.getEmptyText(),
                    bucketlist,
                    viewModel.todoRepository.getViewName()
                )
            }
        } else {
            // Empty settings leave the filter and LiveData unchanged; only the error state is
            // posted.
            ErrorNotifier.postError("Error while parsing", viewModel.bucketListState)
        }
    }
}

class SelectedGroupObserver(
    private val selectedTaskId: String,
    private val viewModel: TaskListScreenViewModel,
    private val prefListRef: Ref.ObjectRef<List<PreferenceModel>>,
    private val filteredData: ToDoFilter
) : (ArrayList<UserGroupSettings>) -> Unit {

    override fun invoke(value: ArrayList<UserGroupSettings>) {
        if (value.isNotEmpty()) {
            // For "Group", index 2 is used for "Assigned to me" and index 1 for every other label.
            // All other selections use index 0.
            val userSetting = if (selectedTaskId == "Group") {
                if (viewModel.getGroupIdSource().value.toString() == "Assigned to me") {
                    value[2]

                } else {
                    value[1]

                }
            } else {
                value[0]
            }
            // Stored in the shared holder, so the caller sees the same preference list used for
            // grouping.
            prefListRef.element = userSetting.prefList
        }
        // This runs even when the settings list is empty, grouping with whatever list the holder
        // already had. An unmatched selection does nothing.
        when (selectedTaskId) {
            "Category" -> {
                viewModel.applyFilterSort(
                    filteredData, "Category", "Sort created time"
                )
                viewModel.groupByCategory(filteredData, prefListRef.element)
            }

            "Group" -> {
                viewModel.applyFilterSort(filteredData, "Group", "Sort created time")
                viewModel.groupByGroup(filteredData, prefListRef.element as ArrayList<PreferenceModel>)
            }

            "Assignee" -> {
                viewModel.applyFilterSort(
                    filteredData, "Assignee", "Sort created time"
                )
                // Passes true here, while the settings path passes false for the same grouping.
                viewModel.groupByAssignee(filteredData, prefListRef.element as ArrayList<PreferenceModel>, true)
            }

            "Status" -> {
                viewModel.applyFilterSort(filteredData, "Status", "Sort created time")
                viewModel.groupByStatus(filteredData, prefListRef.element)
            }
        }


    }
}
