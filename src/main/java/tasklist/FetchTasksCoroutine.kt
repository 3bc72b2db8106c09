/*
 * Builds the filtered task URL for a single bucket and collects the response with a
 * TaskResponseCollector, which fills the bucket and publishes it to the view model.
 */
package tasklist

import com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel
import kotlin.jvm.internal.Ref

class FetchTasksCoroutine(
    private val mode: String,
    private val viewModel: TaskListScreenViewModel,
    private val bucket: TasksBucketModel,
    private val viewName: String
) {
    suspend fun run() {
        // urlRef briefly holds mode but is replaced on the next line by buildFilterUrl's result.
        // The same reference goes to the collector, which logs it as the final URL.
        val urlRef = Ref.ObjectRef<Any?>().apply { element = mode }
        urlRef.element = TaskListScreenViewModel.buildFilterUrl(viewModel, bucket, mode)
        Logger.debug("modeAppendedURl -> " + urlRef.element)
        viewModel.authRepository.fetchTasks(urlRef.element as String).collect(
            TaskResponseCollector(
                bucket,
                viewModel,
                viewName,
                urlRef
            )
        )
    }
}
