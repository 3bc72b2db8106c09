/*
 * Handles a failure in the group-list flow by publishing an empty successful GroupResponse and
 * clearing the group cache, so the screen sees no groups instead of an error.
 */
package com.zoho.mail.task.features.datasync.viewmodel

import app.network.client.Success
import com.zoho.mail.task.features.datasync.data.GroupResponse
import kotlinx.coroutines.flow.FlowCollector

class FetchGroupListErrorHandler(
    private val viewModel: DataSyncScreenViewModel
) {

    suspend operator fun invoke(chco: FlowCollector<Any>, e: Throwable) {
        viewModel._groupResponse.value = Success<GroupResponse>(GroupResponse(emptyMap(), arrayListOf()))
        viewModel.dataRepository.updateGroupCache(GroupResponse(emptyMap(), ArrayList()))
    }

}
