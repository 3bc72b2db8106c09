/*
 * Reads the personal task counts response and stores the count for the given zuId in
 * _personalTaskCount. Gson deserializes the second JSON array element into a map from user id to
 * count string, using the type from TaskCountTypeToken. Error and Loading results change nothing,
 * and any parse failure is only logged.
 */
package com.zoho.mail.task.features.datasync.viewmodel

import app.annotation.Logger
import app.network.client.ApiErrorResult
import app.network.client.ApiResult
import app.network.client.Loading
import app.network.client.Success
import task.TaskCountTypeToken
import com.google.gson.Gson
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody
import org.json.JSONArray

class FetchPersonalTaskCountCollector(
    private val viewModel: DataSyncScreenViewModel,
    private val zuId: String
) : FlowCollector<ApiResult<*>> {

    override suspend fun emit(value: ApiResult<*>) {
        try {
            when (value) {
                is Success<*> -> {

                    // The body is read once through string(); a null body skips the update
                    // entirely.
                    val responseBody = value.data as ResponseBody?
                    val responseString = responseBody?.string()
                    responseString?.let {
                        val jsonArray = JSONArray(responseString)
                        val dataObject = jsonArray.getJSONObject(1)
                        val gson = Gson()
                        val type = TaskCountTypeToken().type

                        val map: Map<String, String> =
                            gson.fromJson(dataObject.toString(), type)

                        // A missing entry stores an empty string instead of keeping the previous
                        // count. For example, a map that holds only other ids gives "".
                        val taskCount = map[zuId]
                        viewModel._personalTaskCount.value = taskCount ?: ""
                    }
                }

                is ApiErrorResult -> {

                }

                is Loading -> {
                }
            }
        } catch (e: Exception) {
            Logger.debug(viewModel.TAG, "fetchPersonalTaskCount - ${e.message}")
        }
    }
}
