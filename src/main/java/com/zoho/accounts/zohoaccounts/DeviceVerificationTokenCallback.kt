/*
 * Resumes device verification after reauthentication: a completed token fetch relaunches the
 * status check on GlobalScope with the captured arguments, flagged as a retry, while a failed
 * fetch reports an error to the status callback.
 */
package com.zoho.accounts.zohoaccounts

import android.content.Context

import com.zoho.accounts.zohoaccounts.listener.DeviceVerificationStatusCallback

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DeviceVerificationTokenCallback(
    private val handler: AccountsHandler,
    private val user: UserData,
    private val authToken: IAMToken,
    private val context: Context,
    private val fcmToken: String?,
    private val callback: DeviceVerificationStatusCallback
) : IAMTokenCallback() {
    override fun onTokenFetchComplete(token: IAMToken?) {
        GlobalScope.launch{
            // Passing isRetry = true makes a repeated password-token rejection stop instead of
            // reauthenticating again.
            handler.checkDeviceVerificationStatus(
                user,
                authToken,
                context,
                fcmToken,
                callback,
                isRetry = true
            )
        }
    }

    override fun onTokenFetchFailed(codes: IAMErrorCodes?) {
        // A null code falls back to scope_enhancement_failed.
        callback.onError(codes ?: IAMErrorCodes.scope_enhancement_failed)
    }

    override fun onTokenFetchInitiated() {
        // no-op
    }
}
