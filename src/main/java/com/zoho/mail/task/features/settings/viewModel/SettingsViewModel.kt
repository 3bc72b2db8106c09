/*
 * Feeds the settings screen through one shared LiveData: signOut posts a single snapshot of
 * AuthManager's sign-in state, logoutUser keeps collecting that state for the ViewModel's
 * lifetime, and deleteAccount forwards each value emitted by a producer tied to the given
 * activity.
 */
package com.zoho.mail.task.features.settings.viewModel

import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import account.flows.AuthManager
import account.flows.AwaitCloseAccountProducer
import app.api.TaskRepository
import com.zoho.mail.task.features.datasync.repository.DataRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class SettingsViewModel(val scope: TaskRepository, application: Application,val repository: DataRepository) : AndroidViewModel(application) {

    val liveData = MutableLiveData<Any>()
    fun sync() {
        viewModelScope.launch(context = Dispatchers.IO ) {
        }
    }

    suspend fun signOut() {
        liveData.value = AuthManager.observeSignInState().first()
    }

    fun logoutUser() {
        viewModelScope.launch {
            // Collection lasts until viewModelScope is cancelled when the ViewModel is cleared, so
            // each call adds one more collector.
            AuthManager.observeSignInState().collect { liveData.value = it }
        }
    }

    suspend fun deleteAccount(activity: AppCompatActivity) {
        callbackFlow<Any?> { AwaitCloseAccountProducer(this, activity).run() }.collect { liveData.value = it }
    }
}
