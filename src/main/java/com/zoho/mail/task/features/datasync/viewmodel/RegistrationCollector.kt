/*
 * Handles a device registration result by saving the returned id under INS_ID in preferences,
 * starting Firebase and asking Firebase Messaging for the push token. It then sends the id and
 * token to the repository's registerDevice call. The token arrives in a callback, so that call is
 * launched in the view model's scope rather than in the collecting coroutine.
 */
package com.zoho.mail.task.features.datasync.viewmodel

import android.content.Context
import android.support.v4.media.session.a_2 as Analytics
import androidx.lifecycle.viewModelScope
import app.network.client.ApiResult
import com.google.firebase.FirebaseApp
import util.ViewUtils
import com.google.firebase.messaging.FirebaseMessaging
import com.zoho.mail.task.features.login.data.PnsResponse
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class RegistrationCollector(
    private val context: Context,
    private val model: DataSyncScreenViewModel
) : FlowCollector<ApiResult<*>> {

    override suspend fun emit(value: ApiResult<*>) {
        value.data?.let {
            val insId = (value.data as PnsResponse).data.id
            Analytics.preferences?.edit()?.apply {
                putString("INS_ID", insId)
                apply()
            }
            FirebaseApp.initializeApp(context)
            // A failed token request ends here and nothing is registered.
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                if (!task.isSuccessful) {
                    return@addOnCompleteListener
                }

                if (task.isSuccessful) {

                    // The completion listener is not a coroutine, so the suspending repository
                    // call needs a launched coroutine; the results it emits are ignored.
                    model.viewModelScope.launch {
                        model.dataRepository.registerDevice(
                            ViewUtils.registrationBody(
                                (value.data as PnsResponse).data.id.toString(),
                                task.result,
                                true
                            )
                        ).collect {}
                    }
                }
            }
        }
    }
}
