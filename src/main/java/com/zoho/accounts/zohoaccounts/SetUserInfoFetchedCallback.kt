/*
 * Maps the logout check outcome onto a user-info fetch. Logging out runs the supplied
 * insert-and-return function, while retaining the user reports user_already_logged_in, tagged with
 * the zuid, to the listener.
 */
package com.zoho.accounts.zohoaccounts

import com.zoho.accounts.zohoaccounts.utils.CheckAndLogoutCallBack

class SetUserInfoFetchedCallback(
  private val insertUserDataAndReturn: () -> Unit?,
  private val zuid: String?,
  private val userFetchListener: UserData.UserFetchListener?,
) : CheckAndLogoutCallBack{
  override fun logoutUser() {
    insertUserDataAndReturn()
  }

  override fun retainUser(token: IAMToken?) {
    val alreadyLoggedIn = IAMErrorCodes.user_already_logged_in.apply {
      setZuid(this@SetUserInfoFetchedCallback.zuid)
    }
    userFetchListener?.onFailed(alreadyLoggedIn)
  }
}
