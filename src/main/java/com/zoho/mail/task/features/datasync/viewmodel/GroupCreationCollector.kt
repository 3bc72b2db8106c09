/*
 * Translates a group creation result into a wrapped result held by the view model's
 * _groupCreationResponse. A success with a GroupCreationResponse payload becomes Success, while an
 * error result or an exception during handling becomes ApiErrorResult with a message. Loading
 * states, and successes with another payload type, leave the holder unchanged.
 */
package com.zoho.mail.task.features.datasync.viewmodel

import app.network.client.ApiErrorResult
import app.network.client.ApiResult
import app.network.client.Loading
import app.network.client.Success
import com.zoho.mail.task.features.raltavan.data.GroupCreationResponse
import kotlinx.coroutines.flow.FlowCollector

class GroupCreationCollector(
    private val model: DataSyncScreenViewModel
) : FlowCollector<ApiResult<*>> {

    override suspend fun emit(value: ApiResult<*>) {
        try {
            when (value) {
                is Success -> {
                    (value.data as? GroupCreationResponse)?.let {
                        model._groupCreationResponse.value = Success(it)
                    }
                }

                is ApiErrorResult -> {
                    model._groupCreationResponse.value = ApiErrorResult("Error  Group Creating")
                }

                is Loading -> Unit
            }
        } catch (e: Exception) {
            // The exception's message is appended so the failure reason reaches observers.
            model._groupCreationResponse.value =
                ApiErrorResult("Error  Group Creating: ${e.message}")
        }
    }
}
