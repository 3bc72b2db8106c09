/*
 * Fetches the tasks of one bucket from the URL that buildFilterUrl gives, and passes each result
 * to a TaskListCollector with source as its type.
 */
package tasklist

import app.annotation.Logger
import com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel

suspend fun FetchTasksRoutine(
    type: String,
    viewModel: TaskListScreenViewModel,
    bucket: TasksBucketModel,
    source: String
){
    var modeAppendedUrl = viewModel.buildFilterUrl(bucket, type)
    Logger.log(" modeAppendedURl ", modeAppendedUrl, "message")
    viewModel.authRepository.fetchTasks(modeAppendedUrl).collect(TaskListCollector(viewModel, bucket, source))
}
