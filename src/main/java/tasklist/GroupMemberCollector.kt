/*
 * Handles one API result holding group members and turns it into task buckets. The response body
 * text goes to h().b with the GroupMember class, and a non-null result yields one "Assignee"
 * bucket per member plus an "Unassigned" bucket with "-1" in place of a member zid. The buckets
 * are reordered by any saved ASSIGNEE preference, the ordered list is stored in filterRef and its
 * first bucket is opened. The filter is then saved, counts are fetched, and only after that are
 * the first bucket's tasks fetched and posted to bucketListState. prefListRef and filterRef are
 * shared with the caller and hold the built and ordered buckets once emit returns.
 */
package tasklist

import com.google.gson.h
import com.zoho.mail.task.features.todolist.data.ToDoFilter
import com.zoho.mail.task.features.todolist.model.GroupMember
import com.zoho.mail.task.features.todolist.model.PreferenceModel
import com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import app.network.client.ApiResult
import app.network.client.Success
import okhttp3.ResponseBody

 class GroupMemberCollector(
    private val viewModel: TaskListScreenViewModel,
    private val filter: ToDoFilter,
    private val prefListRef: Ref.ObjectRef<Any?>,
    private val filterRef: Ref.ObjectRef<ArrayList<TasksBucketModel>>,
    private val userPreferences: ArrayList<PreferenceModel>,
    private val isToBeRemoved: Ref.BooleanRef
) : FlowCollector<ApiResult<*>> {

    override suspend fun emit(value: ApiResult<*>) {
        val result = value
        val json = (result.data as ResponseBody?)
            ?.string()
        val userList = h().b(GroupMember::class.java, json)
        // A null result ends emit without building buckets or loading tasks.
        if (userList != null) {
            viewModel.selectedFilterLiveData.i(
                z7.j_2.g0(userList.glist.values)
            )
            // An empty or null glist skips everything below, so the selectedFilterLiveData update
            // above is the only effect.
            if (!userList.glist.isNullOrEmpty()) {
                val glist = userList.glist
                // Each member becomes one bucket. The zid string fills two argument positions, and
                // isToBeRemoved's current value is read for every member bucket.
                prefListRef.element = glist.entries.map { (_, user) ->
                    TasksBucketModel(
                        user.fn,
                        0,
                        user.zid.toString(),
                        arrayListOf(),
                        "",
                        "Assignee",
                        0,
                        user.zid.toString(),
                        filter.choosenGroupId,
                        "",
                        "",
                        isToBeRemoved.element,
                        false
                    )
                }

                // bucketsLiveData gets the member buckets before the Unassigned bucket is added to
                // this same list object.
                viewModel.bucketsLiveData.k(prefListRef.element as List<TasksBucketModel>?)
                val buckets = prefListRef.element as ArrayList<TasksBucketModel>
                buckets.add(
                    TasksBucketModel(
                        "Unassigned",
                        0,
                        "-1",
                        arrayListOf(),
                        "",
                        "Assignee",
                        0,
                        "-1",
                        filter.choosenGroupId,
                        "",
                        "",
                        false,false
                    )
                )
                // Reorder the buckets by the saved ASSIGNEE preference, if any
                var temp = buckets
                // Each non-empty ASSIGNEE preference rebuilds temp from scratch, so the last one
                // wins. Buckets are taken in the preference's key order, and keys with no bucket
                // are dropped, as are buckets the preference doesn't name. For example, preference
                // keys [b, x, a] over buckets a, b, -1 give [b, a].
                for (prefModel in userPreferences) {
                    val list = prefModel.prefList
                    if (list.isNotEmpty()) {

                        if (prefModel.viewId == "ASSIGNEE") {
                            temp = arrayListOf()
                            for (i in list) {
                                val filteredList = buckets.filter { i == it.bucketKey }
                                temp.addAll(filteredList)
                            }
                        }
                    }
                }
                if (temp.isEmpty()) temp = buckets
                // The full list and the ordered one differ whenever an ASSIGNEE preference
                // reorders or omits buckets.
                viewModel.buildManageSections(buckets, temp)


                filterRef.element = temp
                // temp is non-empty here; a preference list matching no bucket key falls back to
                // buckets above.
                temp[0].isOpen = true
                // The filter is stored in the repository before getSectionHeader and getViewName
                // are called on it.
                viewModel.todoRepository.setFilter(filter)

                val url = viewModel.todoRepository.getSectionHeader(filterRef.element as ArrayList<TasksBucketModel> )


                val taskUrl = Ref.ObjectRef<String>()
                // The view name is read now, before the count fetch starts, and the inner callback
                // uses it as the task URL.
                taskUrl.element = viewModel.todoRepository.getViewName()


                // Task fetching waits for the counts: first-bucket tasks load only inside this
                // callback, and the result is posted as Success(…).
                viewModel.fetchTaskList(url, filterRef.element as ArrayList<TasksBucketModel>) { countList ->

                    viewModel.fetchFirstBucketTasks(taskUrl.element, countList) { taskList ->
                        viewModel.bucketListState.k(
                            Success(taskList)
                        )
                    }
                }
            }

        }

    }

}
