/*
 * Turns the value produced by the group-list mapping step into view-model state: null means the
 * request failed, a GroupResponse with entries means success, and an empty one is a successful
 * empty result. For a non-empty response it first publishes Success and updates the repository
 * group cache. It then reads the groups back out of _groupResponse to fill _allGroups and insert
 * them through insertAllGroups.
 */
package com.zoho.mail.task.features.datasync.viewmodel

import app.annotation.Logger
import app.network.client.ApiErrorResult
import app.network.client.Success
import com.zoho.mail.task.features.datasync.data.GroupResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

@Suppress("UNCHECKED_CAST")
class FetchGroupListCollector(
    private val scope: CoroutineScope,
    private val viewModel: DataSyncScreenViewModel
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (value) {
            // Null is what the mapper returns for an ApiErrorResult; the cache is cleared before
            // the error is published.
            null -> {
                viewModel.dataRepository.updateGroupCache(GroupResponse(emptyMap(), ArrayList()))
                viewModel._groupResponse.value = ApiErrorResult("Error in fetching group list")
            }

            else -> {
                if ((value as GroupResponse).list.isNotEmpty()) {
                    viewModel._groupResponse.value = Success<GroupResponse>(value)
                    viewModel.dataRepository.updateGroupCache(value as GroupResponse)
                    // Update allGroups and store the groups in the database
                    try {
                        // Reads back the Success assigned just above, so that assignment must come
                        // first. Any failure here, including the database insert, replaces the
                        // success with an error result, but the cache has already been updated by
                        // then.
                        val groupResponse = viewModel._groupResponse.value!!
                        val response = (groupResponse.data as GroupResponse?)?.list
                        val groups = ArrayList(response!!.values)
                        viewModel._allGroups.value = groups
                        viewModel.insertAllGroups(groups)
                    } catch (e: Exception) {
                        viewModel._groupResponse.value = ApiErrorResult("Error in fetching group list")
                        Logger.debug(viewModel.TAG, "Error in inserting groups into Database table :::: ${e.message}")
                    }
                } else {
                    // An empty list still counts as success, but the cache is reset to an empty
                    // response instead of storing value.
                    viewModel.dataRepository.updateGroupCache(GroupResponse(emptyMap(), ArrayList()))
                    viewModel._groupResponse.value = Success<GroupResponse>(value as GroupResponse)
                }
            }
        }
    }

}
