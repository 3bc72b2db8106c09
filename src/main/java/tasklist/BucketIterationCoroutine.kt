/*
 * Builds one task query per bucket in bucketList by appending a filter key and the bucket's filter
 * value to mode. Each query's results go to a BucketResponseCollector, which shares the buckets
 * list and callback. Buckets are fetched one after another, because each collect suspends until
 * its flow completes.
 */
package tasklist

import bucketflow.BucketResponseCollector
import com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel

class BucketIterationCoroutine(
    private val bucketList: ArrayList<TasksBucketModel>,
    private val mode: String,
    private val viewModel: TaskListScreenViewModel,
    private val callback: ResultCallback,
    private val buckets: ArrayList<TasksBucketModel>
) {
    suspend fun run() {
        // Group-by values not listed below fall back to the key "mode". For example, "Priority"
        // with filter value 2 and mode "x" gives "x&priority=2".
        bucketList.forEach { bucket ->
            val filterkey = when (bucket.choosenGroupby) {
                "Status" -> "status"
                "Priority" -> "priority"
                "Assignee" -> "assigneeId"
                "Group" -> "groupId"
                "Category" -> "categoryId"
                else -> "mode"
            }
            // This local shadows the property, so every bucket's URL starts from the constructor's
            // mode rather than the previous iteration's URL.
            val mode = mode + "&" + filterkey + "=" + bucket.filtervalue
            viewModel.authRepository.fetchTasks(mode).collect(
                BucketResponseCollector(viewModel, bucket, callback, buckets)
            )
        }
    }
}
