/*
 * Reads the body the same way FetchCategoriesCollector does, taking the object at index 1 of the
 * JSON array. Instead of publishing state, it passes the parsed CategoryResponse to
 * createNewUserTasks. A failure is only logged, so no starter tasks follow.
 */
package com.zoho.mail.task.features.datasync.viewmodel

import android.util.Log
import app.network.client.ApiResult
import com.google.gson.Gson
import com.zoho.mail.task.features.datasync.data.CategoryResponse
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody
import org.json.JSONArray

class FetchCategoriesForNewUserCollector(
    private val viewModel: DataSyncScreenViewModel
) : FlowCollector<ApiResult<*>> {

    override suspend fun emit(value: ApiResult<*>) {
        try {
            val response = value.data as ResponseBody?
            val split = JSONArray(response?.string())
            // When the array has no object at index 1, the new-user chain ends here without a log.
            if (split.optJSONObject(1) != null) {
                val categoryObj = split.getJSONObject(1)
                val categoryResponse = Gson()
                    .fromJson(categoryObj.toString(), CategoryResponse::class.java)

                if (categoryResponse != null) {
                    viewModel.createNewUserTasks(categoryResponse)
                }
            }

        } catch (e: Exception) {
            Log.e(viewModel.TAG, "fetchCategoriesForNewUser - ${e.message}")
        }
    }
}
