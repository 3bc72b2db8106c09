/*
 * Reads the organisation details response. The object at index 1 of the JSON array carries a
 * newTaskUser flag, which triggers handleNewUserSetup on the view model, and the zoid organisation
 * id. When a current user is signed in, their email and that id are passed to SetUserTask.run on a
 * new IO coroutine that is not tied to the view model's scope.
 */
package com.zoho.mail.task.features.datasync.viewmodel

import account.flows.AuthManager
import app.network.client.ApiResult
import analytics.startup.SetUserTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import org.json.JSONArray

class FetchOrgIdCollector(
    private val viewModel: DataSyncScreenViewModel
) : FlowCollector<ApiResult<*>> {

    override suspend fun emit(value: ApiResult<*>) {
        // Results without data, such as errors or Loading, are ignored.
        value.data?.let {
            val responseString = (it as ResponseBody).string()
            val jsonArray = JSONArray(responseString)
            val dataObject = jsonArray.getJSONObject(1)
            if (dataObject.getBoolean("newTaskUser") == true) {
                viewModel.handleNewUserSetup()
            }
            val orgId = dataObject.getString("zoid")
            val currentUser = AuthManager.getCurrentUser()
            currentUser?.let {
                val emailId = currentUser.email.toString()
                CoroutineScope(Dispatchers.IO).launch {
                    SetUserTask.run(emailId, orgId)
                }
            }
        }
    }
}
