/*
 * Turns a successful token fetch into a user info fetch and reports the outcome to the given
 * listener, which receives both token and user info failures through onFailed.
 */
package com.zoho.accounts.zohoaccounts

internal class UserInfoTokenCallback(
    private val impl: IAMOAuth2SDKImpl,
    private val location: String,
    private val baseURL: String,
    private val isSSOAccount: Boolean,
    private val user: UserData,
    private val userFetchListener: UserData.UserFetchListener
) : IAMTokenCallback() {

    override fun onTokenFetchInitiated() {}

    override fun onTokenFetchComplete(iamToken: IAMToken) {
        impl.fetchUserInfo(iamToken, location, baseURL, isSSOAccount,
            object : UserData.UserFetchListener {
                override fun onFailed(errorCode: IAMErrorCodes) {
                    userFetchListener.onFailed(errorCode)
                }

                override fun onSuccess(userData: UserData) {
                    userData.setLocationMeta(user.locationMetaString)
                    // Location meta from the known user is set before saving, so the stored row
                    // and the UserData given to the listener both carry it.
                    DBHelper.getInstance(impl.mContext).updateOrAddUser(userData)
                    userFetchListener.onSuccess(userData)
                }
            }, false
        )
    }

    override fun onTokenFetchFailed(errorCode: IAMErrorCodes) {
        userFetchListener.onFailed(errorCode)
    }

}
