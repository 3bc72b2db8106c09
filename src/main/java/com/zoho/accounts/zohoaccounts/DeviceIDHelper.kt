package com.zoho.accounts.zohoaccounts

import android.content.Context

/** The device id the accounts server gave this install. */
internal object DeviceIDHelper {
    fun getDeviceId(context: Context): String? = PreferenceHelper.getFromEncryptedPrefAndSharedPref(context, "device_id")

    fun setDeviceId(context: Context, deviceId: String) =
        PreferenceHelper.setIntoEncryptedPrefOrSharedPref(context, "device_id", deviceId)
}
