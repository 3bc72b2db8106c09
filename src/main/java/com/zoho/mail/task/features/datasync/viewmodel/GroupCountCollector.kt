/*
 * Reads a successful group count response and merges its entries into a map shared by the caller.
 * The body is parsed as a JSON array whose second element is an object of string keys and string
 * values. Gson converts that object, and its entries are added to finalMap. Errors, loading states
 * and any parse failure add nothing.
 */
package com.zoho.mail.task.features.datasync.viewmodel

import app.network.client.ApiErrorResult
import app.network.client.ApiResult
import app.network.client.Loading
import app.network.client.Success
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody
import org.json.JSONArray

class GroupCountCollector(
    private val model: DataSyncScreenViewModel,
    private val finalMap: MutableMap<String, String>
) : FlowCollector<ApiResult<*>> {

    override suspend fun emit(value: ApiResult<*>) {
        try {
            when (value) {
                is Success -> {
                    (value.data as? ResponseBody)?.string()?.let {
                        val json = JSONArray(it)
                        val jsonString = json.getJSONObject(1).toString()
                        val type = object : TypeToken<Map<String, String>>() {}.type
                        val map = Gson().fromJson<Map<String, String>>(jsonString, type)
                        // Keys already in finalMap from earlier batches are overwritten by this
                        // reply's values.
                        finalMap.putAll(map)
                    }
                }

                is ApiErrorResult -> {

                }

                is Loading -> {}
            }
        } catch (e: Exception) {
            // Failures while handling the result are ignored.
        }
    }
}
