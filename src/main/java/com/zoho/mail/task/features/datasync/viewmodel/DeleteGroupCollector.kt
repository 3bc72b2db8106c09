/*
 * Maps the result of a group deletion onto _isGroupDeleted: Success(true) when the response status
 * code is 200, and an ApiErrorResult carrying the message on error. Loading leaves the state
 * unchanged, as does a success with a null response or any other code.
 */
package com.zoho.mail.task.features.datasync.viewmodel

import app.network.client.ApiErrorResult
import app.network.client.ApiResult
import app.network.client.Loading
import app.network.client.Success
import com.zoho.mail.task.features.datasync.data.GroupDeletionResponse
import kotlinx.coroutines.flow.FlowCollector

class DeleteGroupCollector(
    private val viewModel: DataSyncScreenViewModel
) : FlowCollector<ApiResult<*>> {

    override suspend fun emit(value: ApiResult<*>) {
        when (value) {
            is Loading -> { }
            is Success<*> -> {
                val response = value.data as GroupDeletionResponse?
                if (response?.status?.code == 200) {
                    viewModel._isGroupDeleted.value = Success(data = true)
                }
            }
            is ApiErrorResult -> {
                viewModel._isGroupDeleted.value = ApiErrorResult(value.message.toString())
            }
        }
    }
}
