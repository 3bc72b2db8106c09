/*
 * Turns the custom-status response for one mode into status buckets and appends them to the shared
 * buckets list, reporting the list through onResult. The firstLoad reference is shared with the
 * caller, so only the first bucket built while it is true carries that flag. Error, Loading and
 * any exception also report the list unchanged.
 */
package tasklist

import com.zoho.mail.task.features.datasync.data.AllCustomStatusDTO
import com.zoho.mail.task.features.datasync.data.CustomStatusResponse
import com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import app.network.client.ApiErrorResult
import app.network.client.ApiResult
import app.network.client.Loading
import app.network.client.Success

class CustomStatusCollector(
    private val onResult: ResultCallback,
    private val buckets: ArrayList<TasksBucketModel>,
    private val viewModel: TaskListScreenViewModel,
    private val mode: String,
    private val firstLoad: Ref.BooleanRef
) : FlowCollector<ApiResult<*>> {
    override suspend fun emit(value: ApiResult<*>) {
        try {
            when (value) {
                is Success<*> -> {
                    // If a Success carries null data, nothing is added and onResult is not called
                    // for that emission.
                    val statusResource = value.data as AllCustomStatusDTO?
                    if (statusResource != null) {
                        // The status map is keyed by mode. When it has no entry for mode, nothing
                        // is added, but onResult still runs.
                        val statusList =
                            statusResource.customStatus[mode] as List<CustomStatusResponse>?
                        if (statusList != null) {
                            for (status in statusList) {
                                // The status id fills three of the positional fields, alongside
                                // the status name, the literal "Status" and the mode.
                                val bucket = TasksBucketModel(
                                    status.statusName,
                                    0,
                                    status.statusId,
                                    arrayListOf(),
                                    "",
                                    "Status",
                                    0,
                                    status.statusId,
                                    mode,
                                    status.statusId,
                                    "", firstLoad.element, false
                                )
                                buckets.add(bucket)
                                // The flag is cleared after the first status. Three statuses with
                                // firstLoad true give the flags true, false, false.
                                firstLoad.element = false
                            }
                        }
                        onResult(buckets)
                    }
                }

                is ApiErrorResult -> {
                    onResult(buckets)
                }

                is Loading -> {
                    // Because Loading also reports, a fetch that emits Loading and then Success
                    // calls onResult twice, the second time with the new buckets added.
                    onResult(buckets)
                }
            }
        } catch (e: Exception) {
            // This also catches cast failures on the response data or the status list.
            Logger.error(viewModel.logTag, "getAllCustomStatus - " + e.message)
            onResult(buckets)
        }
    }
}
