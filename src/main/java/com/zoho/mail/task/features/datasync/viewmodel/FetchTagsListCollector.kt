/*
 * Publishes tag results to _tagResponse, preferring previously loaded tags over errors. A Success
 * with non-null list data is forwarded as it is. If the cast fails or an ApiErrorResult arrives,
 * an error is published only when no tags are held yet; otherwise the current tag data is wrapped
 * again as Success.
 */
package com.zoho.mail.task.features.datasync.viewmodel

import app.network.client.ApiErrorResult
import app.network.client.ApiResult
import app.network.client.Loading
import app.network.client.Success
import com.zoho.mail.task.features.datasync.data.TagResponse
import kotlinx.coroutines.flow.FlowCollector

class FetchTagsListCollector(
    private val viewModel: DataSyncScreenViewModel
) : FlowCollector<ApiResult<*>> {

    override suspend fun emit(value: ApiResult<*>) {
        when (value) {
            is Success<*> -> {
                try {
                    // Only the List type is checked here, not the element type, so the later cast
                    // to List<TagResponse> is unchecked.
                    val tagsList = value.data as List<*>?
                    tagsList?.let {
                        viewModel._tagResponse.value = value as ApiResult<List<TagResponse>>
                    }
                } catch (e: Exception) {
                    // A null holder or an empty list counts as having no tags. Null data gives a
                    // null size, which is not equal to 0, so that case takes the else branch and
                    // publishes Success with null data.
                    if (viewModel.tagResponse == null || (viewModel.tagResponse?.value?.data as List<*>?)?.size == 0) {
                        viewModel._tagResponse.value = ApiErrorResult(e.toString())
                    } else {
                        viewModel._tagResponse.value =
                            Success(
                                viewModel.tagResponse?.value?.data
                            ) as ApiResult<List<TagResponse>>
                    }
                }
            }

            is ApiErrorResult -> {
                if (viewModel.tagResponse == null || (viewModel.tagResponse?.value?.data as List<*>?)?.size == 0) {
                    // Follows the same rule as the catch above, using the error's message text.
                    viewModel._tagResponse.value = ApiErrorResult(value.message.toString())
                } else {
                    viewModel._tagResponse.value = Success(
                        viewModel.tagResponse?.value?.data
                    ) as ApiResult<List<TagResponse>>
                }
            }

            is Loading -> {

            }
        }
    }

}
