/*
 * Requests every custom status and collects the result with CustomStatusCollector. That collector
 * appends the status buckets for mode to the shared buckets list and reports it through callback.
 * firstLoad is passed as a reference, so the caller sees it cleared once a bucket is added.
 */
package tasklist

import com.zoho.mail.task.features.datasync.util.DataSyncUtils
import com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel
import kotlin.jvm.internal.Ref

class FetchCustomStatuses(
    private val viewModel: TaskListScreenViewModel,
    private val callback: ResultCallback,
    private val buckets: ArrayList<TasksBucketModel>,
    private val mode: String,
    private val firstLoad: Ref.BooleanRef
) {
    suspend fun run() {
        viewModel.dataRepository.getAllCustomStatus(DataSyncUtils.getAllStatusApiUrl()).collect(
            CustomStatusCollector(
                callback,
                buckets,
                viewModel,
                mode,
                firstLoad
            )
        )
    }
}
