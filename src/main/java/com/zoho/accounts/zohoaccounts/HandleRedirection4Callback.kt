/*
 * Turns a check-and-logout outcome into a report on the shared token callback. A logout is
 * reported as a completed fetch carrying a close_account token, and keeping the user is reported
 * as a failure with the given error's status.
 */
package com.zoho.accounts.zohoaccounts

import com.zoho.accounts.zohoaccounts.utils.CheckAndLogoutCallBack

class HandleRedirection4Callback : CheckAndLogoutCallBack {
     override fun logoutUser() {
        // The safe call means nothing is reported when tokenCallback is null.
        IAMOAuth2SDKImpl.tokenCallback?.onTokenFetchComplete(
            IAMToken(
                IAMErrorCodes.close_account
            )
        )
    }

     override fun retainUser(error: IAMToken) {
        IAMOAuth2SDKImpl.tokenCallback?.onTokenFetchFailed(error.status)
    }
}
