/*
 * Token callback for a profile photo upload. Initiation notifies the optional upload callback, and
 * a fetched token starts updateProfile with the stored photo bytes and visibility. A failure is
 * wrapped in an IAMToken and sent to invalid-token handling for the current user.
 */
package com.zoho.accounts.zohoaccounts

import android.content.Context

import com.zoho.accounts.zohoaccounts.constants.PhotoUploadCallback
import com.zoho.accounts.zohoaccounts.constants.PhotoVisibility

class UpdateProfileCallback(
  private val photoUploadCallback: PhotoUploadCallback?, private val impl: IAMOAuth2SDKImpl,
  private val context: Context,
  private val photo: ByteArray,
  private val visibility: PhotoVisibility,
  ) : IAMTokenCallback() {
  override fun onTokenFetchComplete(iamToken: IAMToken?) {
    impl.updateProfile(context, iamToken!!, photo, visibility, photoUploadCallback)
  }

  override fun onTokenFetchFailed(errorCode: IAMErrorCodes?) {
    // photoUploadCallback is not passed on, so this method does not tell it about the failure.
    IAMToken(errorCode).let { impl.internalHandleInvalidToken(IAMOAuth2SDKImpl.currentUserData, it, null) }
  }

  override fun onTokenFetchInitiated() {
    if (photoUploadCallback != null) {
      photoUploadCallback.onPhotoUploadInitiated()
    }
  }
}
