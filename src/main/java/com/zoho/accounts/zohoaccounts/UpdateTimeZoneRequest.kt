/*
 * Sends a time zone profile update, then hands the response, token, user and time zone to the SDK
 * on the main thread.
 */
package com.zoho.accounts.zohoaccounts

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal suspend fun updateTimeZoneRequest(
    accountsHandler: AccountsHandler,
    context: Context,
    currentUser: UserData,
    iamToken: IAMToken,
    profile: JSONObject,
    impl: IAMOAuth2SDKImpl,
    timeZone: String,
    callback: IAMTokenCallback
) {
    // Runs on the caller's dispatcher, with no switch to IO here.
    val response = accountsHandler.updateTimeZone(
        context, currentUser, iamToken, profile
    )
    withContext(Dispatchers.Main){
        impl.handleProfileUpdateResponse(iamToken, currentUser, timeZone, callback, response)
    }
}
