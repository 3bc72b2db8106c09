/*
 * Builds the accounts server URLs. The browser sign-in URL takes its base, client id and redirect
 * URL from IAMConfig and asks for a code with offline access. It then adds the current model's
 * login params and the caller's extras. Every other URL is a fixed path appended to the base URL
 * the caller passes.
 */
package com.zoho.accounts.zohoaccounts

import android.content.Context
import android.net.Uri

/** The accounts server's addresses, all under the accounts base URL. */
internal object URLUtils {
    fun getIAMOAuthURL(context: Context?, scopes: String, extras: Map<String, String>?): String {
        val config = IAMConfig.getInstance()
        val builder = Uri.parse(config.accountsBaseUrl + "/oauth/v2/auth").buildUpon()
            .appendQueryParameter("response_type", "code")
            .appendQueryParameter("client_id", config.cid)
            .appendQueryParameter("scope", scopes)
            .appendQueryParameter("redirect_uri", config.redirectUrl)
            .appendQueryParameter("access_type", "offline")
        // Login params come after the fixed parameters and extras after them. appendQueryParameter
        // adds rather than replaces, so a repeated key appears twice in the query.
        config.currentZIAMModel?.loginParams?.forEach { (key, value) -> builder.appendQueryParameter(key, value) }
        extras?.forEach { (key, value) -> builder.appendQueryParameter(key, value) }
        return builder.build().toString()
    }

    /**
     * A null base URL is interpolated as the literal text null, here and in the other
     * string-template URLs below.
     */
    fun getIAMOAuthTokenURL(accountsBaseUrl: String?): String = "$accountsBaseUrl/oauth/v2/token"

    fun getEnhanceScopeURL(accountsBaseUrl: String?): String = "$accountsBaseUrl/oauth/v2/token/enhance"

    fun getRevokeURL(accountsBaseUrl: String?): String = "$accountsBaseUrl/oauth/v2/token/revoke"

    fun getNativeFederatedSignInUrl(accountsBaseUrl: String?): String = "$accountsBaseUrl/oauth/v2/native/federated"

    fun getUserInfoURL(accountsBaseUrl: String?): String = "$accountsBaseUrl/oauth/user/info"

    fun getDeviceDetailsURL(accountsBaseUrl: String?): String = "$accountsBaseUrl/oauth/v2/device/details"

    fun getCloseAccountURL(accountsBaseUrl: String?): String = "$accountsBaseUrl/oauth/v2/user/close"

    /**
     * The token is URL-encoded into the unc_token query parameter; the reactivate URL below adds
     * inc_token the same way.
     */
    fun getUnconfirmedUserURL(accountsBaseUrl: String?, uncToken: String?): String =
        Uri.parse("$accountsBaseUrl/oauth/v2/user/confirm").buildUpon().appendQueryParameter("unc_token", uncToken).build().toString()

    fun getInactiveRefreshTokenURL(accountsBaseUrl: String?, incToken: String?): String =
        Uri.parse("$accountsBaseUrl/oauth/v2/token/reactivate").buildUpon().appendQueryParameter("inc_token", incToken).build().toString()
}
