/*
 * Turns a successful raw response into a BaseUrlItem and stores it in the view model's
 * _getAttachBaseUrl holder. The body text is read once, ResponseParser supplies the status from
 * it, and only a status of 1 leads to the full parse. Other statuses, errors, loading states and
 * exceptions leave the holder unchanged.
 */
package com.zoho.mail.task.features.datasync.viewmodel

import app.network.client.ApiErrorResult
import app.network.client.ApiResult
import app.network.client.Loading
import app.network.client.Success
import app.task.ResponseParser
import com.zoho.mail.task.features.datasync.data.BaseUrlItem
import kotlinx.coroutines.flow.FlowCollector

class AttachmentBaseUrlCollector(
    private val model: DataSyncScreenViewModel
) : FlowCollector<ApiResult<*>> {

    override suspend fun emit(value: ApiResult<*>) {
        try {
            when (value) {
                is Success -> {
                    (value.data as? okhttp3.ResponseBody)?.let {
                        // A ResponseBody can be read only once, so the text is kept and reused for
                        // both the status check and the full parse.
                        val responseString = it.string()
                        val statusCode =
                            (ResponseParser.parseResponse(responseString).first as Number).toInt()
                        if (statusCode == 1) {
                            val response = ResponseParser.fromJson(
                                BaseUrlItem::class.java,
                                responseString
                            )
                            model._getAttachBaseUrl.value = response
                        }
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
