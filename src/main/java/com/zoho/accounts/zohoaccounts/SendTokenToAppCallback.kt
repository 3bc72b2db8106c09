/*
 * Token callback that stores the last refresh time for a forced refresh, then passes the outcome
 * to checkAndLogoutUser with the supplied CheckAndLogoutCallBack.
 */
package com.zoho.accounts.zohoaccounts

import com.zoho.accounts.zohoaccounts.utils.CheckAndLogoutCallBack

class SendTokenToAppCallback(
  private val token: IAMToken,
  private val impl: IAMOAuth2SDKImpl,
  private val user: UserData,
  private val forceTokenReason: String,
  private val checkAndLogoutCallBack: CheckAndLogoutCallBack,
) : IAMTokenCallback() {
  override fun onTokenFetchComplete(token: IAMToken?) {
    // This checks the token given at construction, not the fetched one, so the time is stored only
    // when that earlier token was OK.
    if (this.token.status == IAMErrorCodes.OK) {
      DBHelper.getInstance(impl.mContext)
        .updateLastTokenRefreshTime(user.zuid, forceTokenReason, System.currentTimeMillis())
    }
    impl.checkAndLogoutUser(token, checkAndLogoutCallBack)
  }

  override fun onTokenFetchFailed(codes: IAMErrorCodes?) {
    // invalid_mobile_code failures are not logged, while every other failure, including null
    // codes, is sent to the logs first.
    if (codes != IAMErrorCodes.invalid_mobile_code) {
      LogUtil.sendLogs(Throwable("zuid:${codes?.name}:${codes?.trace}"))
    }
    IAMToken(codes).let { impl.checkAndLogoutUser(it, checkAndLogoutCallBack) }
  }

  override fun onTokenFetchInitiated() {}
}
