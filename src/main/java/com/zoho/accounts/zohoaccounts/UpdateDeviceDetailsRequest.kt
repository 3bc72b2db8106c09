/*
 * Runs the device details update call on the IO dispatcher, then hands its network response and
 * the optional callback to handleUpdatedDeviceDetailResponse on the main dispatcher. The caller
 * suspends until both steps finish.
 */
package com.zoho.accounts.zohoaccounts

import android.content.Context

import com.zoho.accounts.zohoaccounts.listener.UpdateDeviceDetailListener

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun IAMOAuth2SDKImpl.updateDeviceDetailsRequest(
  accountsHandler: AccountsHandler,
  context: Context,
  authToken: IAMToken,
  user: UserData,
  callback: UpdateDeviceDetailListener?,
) {
  val iamNetworkResponse = withContext(Dispatchers.IO)
  {
    accountsHandler.updateDeviceDetails(
      context,
      authToken,
      user!!
    )
  }
  withContext(Dispatchers.Main) {
    this@updateDeviceDetailsRequest.handleUpdatedDeviceDetailResponse(
      iamNetworkResponse,
      callback
    )
  }
}
