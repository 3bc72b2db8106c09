/*
 * Fetches a token for IAMOAuth2SDKImpl.currentUserData through AccountsHandler, and throws if no
 * current user is set.
 */
package com.zoho.accounts.zohoaccounts

internal fun IAMOAuth2SDKImpl.presentUserConfirmationResponse(): IAMToken? {
  return AccountsHandler.getInstance(mContext)
    .internalGetToken(IAMOAuth2SDKImpl.currentUserData!!, true, false)
}
