/*
 * Listener for a device details update. Success stores the SSO kit and app versions under
 * zuid-prefixed preference keys and resets the launch sync count to 0, while failure sets the
 * count to 10. Both outcomes are sent to the logs.
 */
package com.zoho.accounts.zohoaccounts

import android.content.Context

import com.zoho.accounts.zohoaccounts.listener.UpdateDeviceDetailListener

class UpdateDeviceDetailCallback(
  private val context: Context,
  private val impl: IAMOAuth2SDKImpl,
  private val user: UserData,
  private val iamToken: IAMToken,
) : UpdateDeviceDetailListener {

  /**
   * Invoked when device details update failed
   */
  override fun onFailure(errorCodes: IAMErrorCodes) {
    Util.updateLaunchSyncCount(context, iamToken!!, 10)
    LogUtil.sendLogs(
      Exception(errorCodes.trace),
      impl.mContext
    )
  }

  /**
   * Invoked when device details updated successfully
   */
  override fun onSuccess(message: String) {
    val newVersion = Util.getAppVersion(context)
    val oldVersion =
      "6.4.6-beta9"
    // oldVersion is a non-empty constant, so the versions are stored only when getAppVersion
    // returns a non-empty string.
    if (oldVersion.isNotEmpty() && newVersion.isNotEmpty()) {
      PreferenceHelper.setIntoStoredPref(
        impl.mContext,
        "${user.zuid}_ssokit_version",
        "6.4.6-beta9"
      )
      PreferenceHelper.setIntoStoredPref(
        impl.mContext,
        "${user.zuid}_app_version",
        newVersion
      )
    }
    Util.updateLaunchSyncCount(context, iamToken!!, 0)
    LogUtil.sendLogs(Exception(message))

  }
}
