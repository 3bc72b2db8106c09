/*
 * Parses a category fetch and publishes it to _categoryResponse. The body is read as a JSON array,
 * and its element at index 1 is mapped to CategoryResponse by Gson. Any exception thrown while
 * casting, reading or parsing is published as an ApiErrorResult holding the exception text.
 */
package com.zoho.mail.task.features.datasync.viewmodel

import app.network.client.ApiErrorResult
import app.network.client.ApiResult
import app.network.client.Success
import com.google.gson.Gson
import com.zoho.mail.task.features.datasync.data.CategoryResponse
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody
import org.json.JSONArray

class FetchCategoriesCollector(
    private val viewModel: DataSyncScreenViewModel
) : FlowCollector<ApiResult<*>> {

    override suspend fun emit(value: ApiResult<*>) {
        try {
            val response = value.data as ResponseBody?
            val split = JSONArray(response?.string())
            // When the array has fewer than two elements, or element 1 is not an object, nothing
            // is published.
            if (split.optJSONObject(1) != null) {
                val categoryObj = split.getJSONObject(1)
                val categoryResponse = Gson()
                    .fromJson(categoryObj.toString(), CategoryResponse::class.java)

                if (categoryResponse != null) {
                    viewModel._categoryResponse.value = Success(data = categoryResponse)
                }
            }


        } catch (e: Exception) {
            viewModel._categoryResponse.value = ApiErrorResult(message = e.toString())
        }
    }
}
