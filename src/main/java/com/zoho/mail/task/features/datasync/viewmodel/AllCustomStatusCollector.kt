/*
 * Receives the result of a custom status request and, when a success carries an
 * AllCustomStatusDTO, stores it in the view model's _customStatus holder. Errors, loading states,
 * other payload types and any exception raised while handling the result leave that holder
 * unchanged.
 */
package com.zoho.mail.task.features.datasync.viewmodel

import app.network.client.ApiErrorResult
import app.network.client.ApiResult
import app.network.client.Loading
import app.network.client.Success
import com.zoho.mail.task.features.datasync.data.AllCustomStatusDTO
import kotlinx.coroutines.flow.FlowCollector

class AllCustomStatusCollector(
    private val model: DataSyncScreenViewModel
) : FlowCollector<ApiResult<*>> {

    override suspend fun emit(value: ApiResult<*>) {
        try {
            when (value) {
                is Success -> {
                    (value.data as? AllCustomStatusDTO)?.let {
                        model._customStatus.value = it
                    }
                }

                is ApiErrorResult -> Unit
                is Loading -> Unit
            }
        } catch (e: Exception) {
            // Failures while handling the result are ignored.
        }
    }
}
