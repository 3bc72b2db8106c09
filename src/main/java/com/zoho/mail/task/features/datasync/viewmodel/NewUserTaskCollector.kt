/*
 * Passes every result of one starter-task request to setNewUserCategory, together with the task's
 * index and the category's full task list.
 */
package com.zoho.mail.task.features.datasync.viewmodel

import app.network.client.ApiResult
import kotlinx.coroutines.flow.FlowCollector
import org.json.JSONArray

class NewUserTaskCollector(
    private val viewModel: DataSyncScreenViewModel,
    private val index: Int,
    private val tasks: JSONArray
) : FlowCollector<ApiResult<*>> {

    override suspend fun emit(value: ApiResult<*>) {
        viewModel.setNewUserCategory(value, index, tasks)
    }
}
