/*
 * Parses the raw group-list and group-order responses into a GroupResponse for
 * FetchGroupListCollector. On Success it reads the payload object from each JSON array body and
 * drops groups of type 2 as well as disabled or hidden ones. The remaining groups are sorted by
 * their position in the order list stored on the view model. An ApiErrorResult maps to null and
 * Loading maps to Unit. An empty filtered list or a failed parse publishes an empty success and
 * clears the cache directly.
 */
package com.zoho.mail.task.features.datasync.viewmodel

import app.network.client.ApiErrorResult
import app.network.client.ApiResult
import app.network.client.Loading
import app.network.client.Success
import com.google.gson.Gson
import com.zoho.mail.task.features.datasync.data.GroupOrderDTO
import com.zoho.mail.task.features.datasync.data.GroupResponse
import kotlinx.coroutines.CoroutineScope
import okhttp3.ResponseBody
import org.json.JSONArray

@Suppress("UNCHECKED_CAST")
class FetchGroupListMapper(
    private val scope: CoroutineScope,
    private val viewModel: DataSyncScreenViewModel
) {

    suspend operator fun invoke(result: ApiResult<*>, orderResult: ApiResult<*>): Any? {
        return when (result) {
            is Success<*> -> {
                try {
                    val response = result.data as ResponseBody?
                    response?.let {
                        val responseString = it.string()
                        val jsonArray = JSONArray(responseString)
                        // The payload object sits at index 1 of the array; a shorter array throws
                        // and is handled by the catch below.
                        val dataObject = jsonArray.getJSONObject(1)
                        val gson = Gson()
                        val groupList = gson.fromJson(dataObject.toString(), GroupResponse::class.java)
                        // Both filters work on map entries, so the original keys are kept for
                        // rebuilding the map later.
                        val groups = groupList.list.filter { !(it.value.type == 2) }.filter { !(it.value.disabled || it.value.hidden) }
                        if (groups.isNotEmpty()) {
                            // If the order data is null, the result is an empty GroupResponse even
                            // though groups were found.
                            orderResult.data?.let { responseBody ->
                                val orderResponseString = (responseBody as ResponseBody).string()
                                val orderJsonArray = JSONArray(orderResponseString)
                                val orderDataObject = orderJsonArray.getJSONObject(1)

                                viewModel.groupOrderResponse = Gson().fromJson(orderDataObject.toString(), GroupOrderDTO::class.java)
                                val ordered = viewModel.groupOrderResponse.groupOrder
                                if (ordered != null) {
                                    // group list orders according to order creation details
                                    viewModel.getGroupCount()
                                    // indexOf returns -1 for an id that is missing from ordered,
                                    // so such a group sorts first. For example, ids 5 and 7 with
                                    // order [7, 5] come out as 7 then 5.
                                    val sortedList = groups.entries.sortedBy { ordered.indexOf(it.value.id.toLong()) }.toMutableList()
                                    // Drops the first sorted entry; groups is non-empty here, so
                                    // there is always at least one entry to remove.
                                    sortedList.removeAt(0)
                                    // Entry i gets ordered[i] as its new id. If ordered is shorter
                                    // than the list, the lookup throws and the catch publishes an
                                    // empty result.
                                    sortedList.forEachIndexed { index, entry -> entry.value.id = ordered[index].toLong().toInt() }
                                    // associateBy builds an insertion-ordered map, so the sorted
                                    // order survives, and copy keeps the response's other fields.
                                    val sortedGroupList = sortedList.associateBy({ it.key }, { it.value })
                                    val finalGroupRes = groupList.copy(list = sortedGroupList)
                                    finalGroupRes
                                } else {
                                    GroupResponse(emptyMap(), arrayListOf())
                                }
                            } ?: run {
                                GroupResponse(emptyMap(), arrayListOf())
                            }
                        } else {
                            viewModel._groupResponse.value = Success<GroupResponse>(GroupResponse(emptyMap(), arrayListOf()))
                            viewModel.dataRepository.updateGroupCache(GroupResponse(emptyMap(), ArrayList()))
                        }
                    } ?: run {
                        GroupResponse(emptyMap(), arrayListOf())
                    }
                } catch (e: Exception) {
                    // Any parse failure is reported as an empty success rather than an error, and
                    // the group cache is cleared.
                    viewModel._groupResponse.value = Success<GroupResponse>(GroupResponse(emptyMap(), arrayListOf()))
                    viewModel.dataRepository.updateGroupCache(GroupResponse(emptyMap(), ArrayList()))
                }
            }

            is ApiErrorResult -> null

            is Loading -> Unit
        }
    }

}
