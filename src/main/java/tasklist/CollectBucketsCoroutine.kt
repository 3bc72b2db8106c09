/*
 * Fetches tasks for one URL and hands every emitted result to a TaskFlowCollector, which also gets
 * the buckets list and callback.
 */
package tasklist

import com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel
import app.tasks.flow.TaskFlowCollector

class CollectBucketsCoroutine(
    private val viewModel: TaskListScreenViewModel,
    private val url: String,
    private val buckets: ArrayList<TasksBucketModel>,
    private val callback: ResultCallback
) {
    suspend fun run() {
        viewModel.authRepository.fetchTasks(url).collect(TaskFlowCollector(viewModel, buckets, callback))
    }
}
