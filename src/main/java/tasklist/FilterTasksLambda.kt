/*
 * Filters a list of task buckets by the user's STATUS preferences and gives the view model both
 * the full and filtered lists to build sections. If the result is empty, it adds Open and Closed
 * placeholder buckets. It then marks the first bucket open and asks the view model to fetch tasks
 * for those buckets. Data moves from the input list through the preference loop into
 * buildManageSections and finally fetchTaskList. That last call's CountListCallback receives the
 * sort key through a shared Ref.
 */
package tasklist

import com.zoho.mail.task.features.todolist.data.ToDoFilter
import com.zoho.mail.task.features.todolist.model.PreferenceModel
import com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel
import kotlin.jvm.internal.Ref

class FilterTasksLambda(
    private val filterList: List<PreferenceModel>,
    private val viewModel: TaskListScreenViewModel,
    private val selectedTodoList: ToDoFilter,
) : (List<TasksBucketModel>) -> Unit {

    override fun invoke(input: List<TasksBucketModel>) {
        // The cast throws ClassCastException unless the caller passes an ArrayList. No copy is
        // made, so placeholder buckets added below go into the caller's own list.
        var sortedList: ArrayList<TasksBucketModel> = input as ArrayList<TasksBucketModel>

        if (filterList.isNotEmpty()) {
            // appliedList starts as the same object as sortedList. Each STATUS preference with
            // values replaces it outright rather than narrowing it further, so the surviving list
            // comes from the last preference that assigned it.
            var appliedList: ArrayList<TasksBucketModel> = sortedList
            var index = 0
            while (index < filterList.size) {
                val pref = filterList[index]
                val viewId = pref.viewId
                val ids = pref.prefList
                if (ids.isEmpty()) {
                    // A preference without values falls back to the unfiltered list
                    appliedList = sortedList
                    index++
                    continue
                }

                if (viewId == "STATUS") {
                    appliedList = ArrayList()
                    var i = 0
                    // Output follows the order of ids, then input order within each id. For
                    // example, ids ["3","2"] over buckets keyed 2 and 3 yields [bucket 3, bucket
                    // 2]. A repeated id adds its buckets twice.
                    while (i < ids.size) {
                        val bucketKey = ids[i]
                        val tempTasks = ArrayList<TasksBucketModel>()
                        var j = 0
                        while (j < sortedList.size) {
                            val bucket = sortedList[j]
                            if (bucketKey == bucket.bucketKey) {
                                tempTasks.add(bucket)
                            }
                            j++
                        }
                        appliedList.addAll(tempTasks)
                        i++
                    }
                }
                index++
            }
            // These placeholders take their fields from the repository's current filter. They
            // reach appliedList only while it still is the same object as sortedList.
            if (sortedList.isEmpty()) {
                val currentFilter = viewModel.todoRepository.currentFilter
                sortedList.add(
                    TasksBucketModel(
                        "Open", 0, "2", ArrayList(),
                        currentFilter.choosenFilter, currentFilter.choosenGroupBy,
                        0, "2", currentFilter.choosenGroupId, currentFilter.subGroupId,
                        "", false, false
                    )
                )
                sortedList.add(
                    TasksBucketModel(
                        "Closed", 0, "3", ArrayList(),
                        currentFilter.choosenFilter, currentFilter.choosenGroupBy,
                        0, "3", currentFilter.choosenGroupId, currentFilter.subGroupId,
                        "", false, false
                    )
                )
            }

            // Sections are built from the full list and the filtered one. From here on, the method
            // works on the filtered list.
            viewModel.buildManageSections(sortedList, appliedList)
            sortedList = appliedList
        } else {
            viewModel.buildManageSections(sortedList, sortedList)
        }

        if (sortedList.isEmpty()) {
            viewModel.buildManageSections(sortedList, sortedList)
        }

        // An empty list gets Open ("2") and Closed ("3") placeholders built from selectedTodoList,
        // and sections are rebuilt, so index 0 below always exists.
        if (sortedList.isEmpty()) {
            val open = TasksBucketModel(
                "Open", 0, "2", ArrayList(),
                selectedTodoList.choosenFilter, selectedTodoList.choosenGroupBy,
                0, "2", selectedTodoList.choosenGroupId, selectedTodoList.subGroupId,
                "", false, false
            )
            sortedList.add(open)
            val closed = TasksBucketModel(
                "Closed", 0, "3", ArrayList(),
                selectedTodoList.choosenFilter, selectedTodoList.choosenGroupBy,
                0, "3", selectedTodoList.choosenGroupId, selectedTodoList.subGroupId,
                "", false, false
            )
            sortedList.add(closed)
            viewModel.buildManageSections(sortedList, sortedList)
        }

        // Only the first bucket is forced open; the others keep whatever isOpen value they had.
        sortedList[0].isOpen = true

        val keys = viewModel.todoRepository.getBucketKey(sortedList)
        // The sort key goes into a Ref so CountListCallback works with the same mutable holder.
        val sortKey = Ref.ObjectRef<String?>()
        sortKey.element = viewModel.todoRepository.getSortKey()

        viewModel.fetchTaskList(keys, sortedList, CountListCallback(viewModel, sortKey, 6))
    }
}
