/*
 * Posts a federated sign-in identity token to the accounts server and, on success, opens the OAuth
 * authorization page in a custom tab with the returned token as an extra. Before that, the
 * callback is stored in shared static state so that later completion code can reach it. If no
 * public key is stored yet, keys are generated first in a detached coroutine. Failures from the
 * request or from key generation are reported to the callback with an error code that carries the
 * cause as its trace.
 */
package com.zoho.accounts.zohoaccounts

import com.zoho.accounts.zohoaccounts.constants.FSProviders
import com.zoho.accounts.zohoaccounts.networking.NetworkingUtil
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun federatedSigninTokenLogin(
    idData: String,
    provider: FSProviders,
    impl: IAMOAuth2SDKImpl,
    iamTokenCallback: IAMTokenCallback
) {
    val federatedUrl =
        URLUtils.getNativeFederatedSignInUrl(IAMConfig.getInstance().accountsBaseUrl)
    val dataMap = HashMap<String, String>()
    dataMap["id_data"] = idData
    dataMap["provider"] = provider.name
    dataMap["c_id"] = IAMConfig.getInstance().cid

    val networkRequestTaskNative = NetworkingUtil
        .getInstance(impl.mContext)
        ?.post(federatedUrl, dataMap, null)
    withContext(Dispatchers.IO) {
        val response = networkRequestTaskNative!!
        if (response.isSuccess) {
            // Saved in the static tokenCallback, which sendUserConfirmedToken later reads when it
            // delivers the token.
            IAMOAuth2SDKImpl.tokenCallback = iamTokenCallback
            val federatedSignInResponse = response.response
            val responseExtras = HashMap<String, String>()
            // The is_new_app flag is added only when a context exists and Util.isOneAuth reports
            // true.
            if (impl.mContext != null && Util.isOneAuth(impl.mContext)) {
                responseExtras["is_new_app"] = "true"
            }
            // org.json's optString yields an empty string when "tok" is absent, so fs_token is
            // then empty rather than missing.
            responseExtras["fs_token"] = federatedSignInResponse.optString("tok")
            val key = PreferenceHelper.getFromEncryptedPrefAndSharedPref(
                impl.mContext,
                "publickey"
            )
            // A stored public key lets the URL be built and the tab opened at once; without one,
            // keys must exist before the URL is built.
            if (key != null) {
                val url =
                    URLUtils.getIAMOAuthURL(
                        impl.mContext,
                        IAMConfig.getInstance().initScopes,
                        responseExtras
                    )
                impl.startChromeTabActivity(url, -1, true)
            } else {
                // GlobalScope is not tied to the caller, so this function can return before the
                // keys are generated and the tab is opened.
                GlobalScope.launch {
                    try {
                        // Keys are missing, so they are generated before building the auth URL
                        withContext(Dispatchers.IO) {
                            CryptoUtil.generateKeys(impl.mContext)
                        }
                        val url =
                            URLUtils.getIAMOAuthURL(
                                impl.mContext,
                                IAMConfig.getInstance().initScopes,
                                responseExtras
                            )
                        // The custom tab is started on the main thread.
                        withContext(Dispatchers.Main) {
                            impl.startChromeTabActivity(url, -1, true)
                        }
                    } catch (e: Exception) {
                        LogUtil.sendLogs(e, impl.mContext)
                        val iamErrorCode = IAMErrorCodes.federated_sign_in_failed
                        iamErrorCode.trace = e
                        iamTokenCallback.onTokenFetchFailed(iamErrorCode)
                    }
                }
            }
        } else {
            // Server or network failures pass along the response's own error code, with its
            // exception as the trace.
            val iamErrorCode = response.iamErrorCodes
            iamErrorCode.trace = response.exception
            iamTokenCallback.onTokenFetchFailed(iamErrorCode)
        }
    }
}
