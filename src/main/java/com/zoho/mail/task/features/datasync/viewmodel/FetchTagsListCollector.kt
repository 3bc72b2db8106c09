package com.zoho.mail.task.features.datasync.viewmodel

import app.network.client.ApiErrorResult
import app.network.client.ApiResult
import app.network.client.Loading
import app.network.client.Success
import kotlinx.coroutines.flow.FlowCollector

class FetchTagsListCollector(
    private val viewModel: DataSyncScreenViewModel
) : FlowCollector<ApiResult<*>> {

    override suspend fun emit(value: ApiResult<*>) {
        when (value) {
            is Success<*> -> {
                try {
                    // A payload that is not a List throws here and goes to the catch.
                    val tagsList = value.data as List<*>?
                    tagsList?.let {
                        viewModel._tagResponse.value = value
                    }
                } catch (e: Exception) {
                    // Earlier tags are kept on failure. An error is shown only when there was no
                    // response or an empty list. Null earlier data fails the size check and
                    // republishes Success(null).
                    if (viewModel.getTagResponse() == null || (viewModel.getTagResponse()?.value?.data as List<*>?)?.size == 0) {
                        viewModel._tagResponse.value = ApiErrorResult(e.toString())
                    } else {
                        viewModel._tagResponse.value =
                            Success(
                                viewModel.getTagResponse()?.value?.data
                            )
                    }
                }
            }

            is ApiErrorResult -> {
                // Same fallback as the parse failure above.
                if (viewModel.getTagResponse() == null || (viewModel.getTagResponse()?.value?.data as List<*>?)?.size == 0) {
                    viewModel._tagResponse.value = ApiErrorResult(value.error.toString())
                } else {
                    viewModel._tagResponse.value = Success(
                        viewModel.getTagResponse()?.value?.data
                    )
                }
            }

            is Loading -> {

            }
        }
    }

}
