/*
 * Uploads a profile photo for the current user off the main thread, then passes the server
 * response and callback to the SDK on the main thread.
 */
package com.zoho.accounts.zohoaccounts

import android.content.Context
import com.zoho.accounts.zohoaccounts.constants.PhotoUploadCallback
import com.zoho.accounts.zohoaccounts.constants.PhotoVisibility
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun updateProfileWithPhoto(
    accountsHandler: AccountsHandler,
    context: Context,
    iamToken: IAMToken,
    photo: ByteArray,
    visibility: PhotoVisibility,
    impl: IAMOAuth2SDKImpl,
    photoUploadCallback: PhotoUploadCallback
) {
    val response = withContext(Dispatchers.IO) {
        accountsHandler.putImage(
            context,
            IAMOAuth2SDKImpl.currentUserData,
            iamToken,
            photo,
            visibility,
        )
    }

    withContext(Dispatchers.Main) {
        impl.handleUpdateProfileResponse(response, photoUploadCallback)
    }

}
