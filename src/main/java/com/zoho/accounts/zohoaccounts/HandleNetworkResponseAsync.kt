/*
 * A suspend wrapper that passes the response, token and user straight to handleIAMNetWorkResponse,
 * without switching dispatcher.
 */
package com.zoho.accounts.zohoaccounts

import android.content.Context
import com.zoho.accounts.zohoaccounts.networking.IAMNetworkResponse

internal suspend fun IAMOAuth2SDKImpl.handleNetworkResponseAsync(context: Context, networkResponse: IAMNetworkResponse, iamToken: IAMToken, userData: UserData) {
    handleIAMNetWorkResponse(context, networkResponse, iamToken, userData)
}
