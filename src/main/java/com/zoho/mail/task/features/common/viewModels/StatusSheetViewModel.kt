/*
 * Runs a custom-status loading job for one group on the view model's scope and exposes an
 * ApiResult LiveData.
 */
package com.zoho.mail.task.features.common.viewModels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.network.client.ApiResult
import app.status.LoadCustomStatusesJob
import com.zoho.mail.task.features.datasync.repository.DataRepository
import kotlinx.coroutines.launch

class StatusSheetViewModel(val dataRepository: DataRepository, application: Application)  : AndroidViewModel(application){

    val statusLiveData = MutableLiveData<ApiResult<Any?>>()
    private val statusUpdateLiveData = MutableLiveData<Any?>()

    fun loadStatus(groupId:String){
        viewModelScope.launch{
            // The job gets this view model, the group id and the launched coroutine; it is
            // cancelled when the view model is cleared.
            LoadCustomStatusesJob(this@StatusSheetViewModel, groupId, this).run()
        }
    }
}
