/*
 * Forwards a profile update's network response, which may be null, and the optional photo upload
 * callback to evaluatePhotoUpdate unchanged.
 */
package com.zoho.accounts.zohoaccounts

import com.zoho.accounts.zohoaccounts.constants.PhotoUploadCallback
import com.zoho.accounts.zohoaccounts.networking.IAMNetworkResponse

internal fun IAMOAuth2SDKImpl.updateProfileResponse(
  iamNetworkResponse: IAMNetworkResponse?,
  photoUploadCallback: PhotoUploadCallback?,
) {
  this.evaluatePhotoUpdate(iamNetworkResponse, photoUploadCallback)
}
