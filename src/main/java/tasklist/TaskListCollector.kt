/*
 * Applies each task-list result to one bucket. Parsed tasks are appended to the bucket's list,
 * while a null body, a parse failure or an error result sets sectionCount to 0 and passes an empty
 * list with true to updateBucket. Loading and other results are ignored.
 */
package tasklist

import app.network.client.ApiErrorResult
import app.network.client.ApiResult
import app.network.client.Loading
import app.network.client.Success
import com.zoho.mail.task.features.todolist.data.TodoListMetaDTO
import app.task.ResponseParser
import com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody
import org.json.JSONArray

/**
 * type holds the source string given by FetchTasksRoutine and is passed unchanged to every
 * updateBucket call.
 */
class TaskListCollector(
    val viewModel: TaskListScreenViewModel,
    val bucket: TasksBucketModel,
    val type: String
): FlowCollector<Any> {
    override suspend fun emit(value: Any) {
            when (val it = value as ApiResult<*>) {
                is Success<*>->{
                    var response: JSONArray? = null
                    // The let block yields Unit, so the run branch runs only when data is null.
                    it.data?.let {
                        response = JSONArray(((it as ResponseBody).string()))
                    } ?: run {
                        bucket.sectionCount = 0
                        viewModel.updateBucket(bucket, ArrayList(), true, type)
                    }

                    response?.let {
                        // Parse or cast failures are treated like an error and reset the bucket.
                        try {
                            val todoList = ResponseParser.parseTodoList(it.toString())
                            // Tasks are added to the bucket's existing list, so repeated fetches
                            // accumulate; the cast requires bucket.taskList to be an ArrayList.
                            val bucketTasks = bucket.taskList as ArrayList<TodoListMetaDTO.TaskDTO>
                            // An empty parse leaves the bucket untouched and calls no update.
                            if (todoList.isNotEmpty()) {
                                bucketTasks.addAll(todoList)
                                // bucketTasks is the bucket's own list object, so updateBucket
                                // receives that same mutated list.
                                viewModel.updateBucket(bucket, bucketTasks, false, type)
                            }
                        }catch (e: Exception){
                            bucket.sectionCount = 0
                            viewModel.updateBucket(bucket, ArrayList(), true, type)
                        }

                    }

                }
                is ApiErrorResult->{

                    bucket.sectionCount = 0
                    viewModel.updateBucket(bucket, ArrayList(), true, type)

                }
                is Loading<*>->{

                }
                else -> {

                }
            }

    }

}
