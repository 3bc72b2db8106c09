/*
 * Stores the account list from a Success result in _getAccount and takes the accountId of its
 * first AccountsData entry for _getAccountId. Error and Loading results leave both values
 * unchanged.
 */
package com.zoho.mail.task.features.datasync.viewmodel

import app.annotation.Logger
import app.network.client.ApiErrorResult
import app.network.client.ApiResult
import app.network.client.Loading
import app.network.client.Success
import com.zoho.mail.task.features.raltavan.data.Accounts
import com.zoho.mail.task.features.raltavan.data.AccountsData
import kotlinx.coroutines.flow.FlowCollector

class GetAccountIdCollector(
    private val viewModel: DataSyncScreenViewModel
) : FlowCollector<ApiResult<*>> {

    override suspend fun emit(value: ApiResult<*>) {
        try {
            when (value) {
                is Success<*> -> {
                    val accountList = value.data as Accounts?
                    accountList?.let {
                        viewModel._getAccount.value = it
                        // first() throws on an empty data list and the catch logs it. By then
                        // _getAccount has already been updated, while _getAccountId keeps its old
                        // value.
                        viewModel._getAccountId.value =
                            (it.data.first() as AccountsData).accountId
                    }
                }
                is ApiErrorResult -> {
                }
                is Loading -> {
                }
            }
        } catch (e: Exception) {
            Logger.debug(viewModel.TAG, "getAccounts - ${e.message}")
        }
    }

}
