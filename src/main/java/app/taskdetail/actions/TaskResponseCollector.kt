/*
 * Handles values emitted by task request flows, with the branch chosen by mode. Each value is cast
 * to ApiResult, so any other value, null included, throws at the cast, and ApiErrorResult values
 * are dropped. On a Success with a non-null ResponseBody, mode 1 logs and saves the back-stack
 * model when one is present. Mode 0 and every other mode parse the body as a JSON array, log its
 * element at index 1 as a boolean, and then save the model.
 */
package app.taskdetail.actions

import com.zoho.mail.task.features.taskdetail.data.TaskBackStackModel
import com.zoho.mail.task.features.taskdetail.viewmodel.TaskDetailScreenViewModel

import kotlinx.coroutines.flow.FlowCollector

import okhttp3.ResponseBody

import org.json.JSONArray

import app.network.client.ApiErrorResult
import app.network.client.ApiResult
import app.network.client.Success
import app.annotation.Logger as Debug

class TaskResponseCollector(
    private val viewModel: TaskDetailScreenViewModel,
    private val backStackModel: TaskBackStackModel?,
    private val mode: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                val result = value as ApiResult<*>
                if (result is Success<*>) {
                    val body = result.data as ResponseBody?
                    if (body != null) {
                        try {
                            // Example: a body of [0,true] logs true and saves the model. A reply
                            // that is not a JSON array, or has no boolean at index 1, throws and
                            // is logged, and nothing is saved.
                            val array = JSONArray(body.string())
                            Debug.logI(viewModel.logTag, "updateTaskTitle: ${array.getBoolean(1)}")
                            // A null backStackModel throws here inside the try, so the failure is
                            // logged and nothing is saved.
                            viewModel.saveTask(backStackModel!!)
                        } catch (exception: Exception) {
                            Debug.logI(viewModel.logTag, "updateDescTitle -> ${exception.message}")
                        }
                    }
                } else if (result is ApiErrorResult) {
                    // errors are ignored
                }
            }

            1 -> {
                val result = value as ApiResult<*>
                if (result is Success<*>) {
                    val body = result.data as ResponseBody?
                    if (body != null) {
                        Debug.logI(viewModel.logTag, "Response success")
                        // This mode parses nothing, so any non-null body counts as success. The
                        // null check replaces the non-null assertion used by the other modes.
                        if (backStackModel != null) {
                            viewModel.saveTask(backStackModel)
                        }
                    }
                } else if (result is ApiErrorResult) {
                    // errors are ignored
                }
            }

            else -> {
                // Same steps as mode 0, differing only in the text logged on failure.
                val result = value as ApiResult<*>
                if (result is Success<*>) {
                    val body = result.data as ResponseBody?
                    if (body != null) {
                        try {
                            val array = JSONArray(body.string())
                            Debug.logI(viewModel.logTag, "updateTaskTitle: ${array.getBoolean(1)}")
                            viewModel.saveTask(backStackModel!!)
                        } catch (exception: Exception) {
                            Debug.logI(viewModel.logTag, "updateTaskTitle -> ${exception.message}")
                        }
                    }
                } else if (result is ApiErrorResult) {
                    // errors are ignored
                }
            }
        }
    }
}
