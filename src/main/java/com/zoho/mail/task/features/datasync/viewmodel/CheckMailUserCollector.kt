/*
 * Handles the answer to a mail-user check. Loading is ignored, and an error result is only logged.
 * On success, the flag is read from the JSON body and stored as IS_MAIL_USER through the editor
 * from a_2.a.
 */
package com.zoho.mail.task.features.datasync.viewmodel

import android.support.v4.media.session.a_2
import android.util.Log
import app.network.client.ApiErrorResult
import app.network.client.ApiResult
import app.network.client.Loading
import app.network.client.Success
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody
import org.json.JSONObject

class CheckMailUserCollector(
    private val viewModel: DataSyncScreenViewModel
) : FlowCollector<ApiResult<*>> {

    override suspend fun emit(value: ApiResult<*>) {
        when (value) {
            is Loading -> { }

            is Success<*> -> {
                // A ResponseBody can be read only once, so it is kept as a string and used for
                // both the log and the parse.
                val bodyString = (value.data as ResponseBody?)?.string() ?: ""
                Log.v(viewModel.TAG, "checkMailUser response: $bodyString")

                val jsonObj = JSONObject(bodyString)
                // A missing key counts as "false", and any casing of "true" counts as true.
                val isMailUser = jsonObj.optString("mailUser", "false")
                    .equals("true", ignoreCase = true)

                // Save info
                val editor = a_2.a?.edit()
                editor?.putBoolean("IS_MAIL_USER", isMailUser)
                editor?.apply()
            }

            is ApiErrorResult -> {
                val errorMsg = value.message.toString()
                Log.e(viewModel.TAG, "checkMailUser error: $errorMsg")
            }
        }
    }
}
