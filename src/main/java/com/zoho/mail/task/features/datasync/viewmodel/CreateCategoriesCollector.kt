/*
 * Drives a chain of category creations. Every emitted value starts the creation of the next name
 * in the list, whatever its result. After the last name, it fetches categories for the new user.
 */
package com.zoho.mail.task.features.datasync.viewmodel

import app.network.client.ApiResult
import kotlinx.coroutines.flow.FlowCollector

class CreateCategoriesCollector(
    private val index: Int,
    private val list: ArrayList<String>,
    private val viewModel: DataSyncScreenViewModel,
    private val zuid: String
) : FlowCollector<ApiResult<*>> {

    override suspend fun emit(value: ApiResult<*>) {
        // With three names, indexes 0 and 1 advance the chain and index 2 triggers the fetch.
        if (index < list.size - 1)
            viewModel.createCategories(list, index + 1)
        else
            viewModel.fetchCategoriesForNewUser(zuid)
    }
}
