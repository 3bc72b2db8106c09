/*
 * Fetches OAuth access tokens for signed-in users. A token still valid in a process-wide in-memory
 * cache or in the database is served from there; otherwise it is refreshed against the accounts
 * token endpoint. getToken is the entry point: from the main thread it runs internalNewGetToken on
 * an IO coroutine, then sendTokenToApp passes successes to the callback and failures to the SDK's
 * invalid-token handling. internalNewGetToken checks validity without a lock, then re-checks under
 * tokenRequestLock before refreshing, through the account manager for SSO accounts or with the
 * stored refresh token and client secret otherwise. getInstance sets the shared cache and
 * dbHelper, and each successful refresh writes to both.
 */
package com.zoho.accounts.zohoaccounts

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import android.database.sqlite.SQLiteException
import com.zoho.accounts.zohoaccounts.database.TokenTable
import com.zoho.accounts.zohoaccounts.networking.NetworkingUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds only the context; all token state lives in the companion object, so every instance reads
 * and writes the same cache and database helper.
 */
internal class TokenHandler(private val context: Context) {

    /**
     * One monitor for all users: through the single instance from getInstance, a refresh for one
     * user waits for any refresh already running for another user.
     */
    private val tokenRequestLock = Any()

    /**
     * Converts every stored row of the given type into an InternalIAMToken, in the user's stored
     * order, and returns an empty list when none match; handleDuplicateRefreshToken uses it with
     * "CS" to collect every stored client secret.
     */
    private fun getAllTokens(zohoUser: ZohoUser, type: String): List<InternalIAMToken> {
        val list: MutableList<InternalIAMToken> = ArrayList()
        getTokenTablesFromUserWithToken(zohoUser, type).forEach { tokenTable ->
            list.add(InternalIAMToken(tokenTable.token, tokenTable.expiry, tokenTable.scopes, tokenTable.type, tokenTable.ZUID, tokenTable.apiDomain))
        }

        return list
    }

    /**
     * Returns the cached access token when it exists and has not expired for the requested mode.
     * Otherwise it reads the "AT" row, caches it and returns the cached copy. If the row, helper
     * or cache is null, the resulting NullPointerException is logged and the database row is
     * returned directly. A null there makes the final !! throw to the caller.
     */
    private fun getCachedTokenIfPresentOrGetFromDB(zuid: String, forWMS: Boolean): InternalIAMToken {
        var iamToken: InternalIAMToken?
        val cachedToken = synchronized(cacheLock) { oauthAccessTokenCache?.get(zuid) }
        if (cachedToken != null && !cachedToken.hasExpired(forWMS)) {
            iamToken = cachedToken
        } else {
            try {
                val tokenTable = dbHelper?.getToken(zuid, "AT")
                // The !! turns a missing row into a NullPointerException so the catch below takes
                // the fallback path.
                updateCache(zuid, tokenTable!!)
                iamToken = synchronized(cacheLock) { oauthAccessTokenCache!![zuid]!! }
            } catch (npe: NullPointerException) {
                LogUtil.sendLogs(npe)
                iamToken = dbHelper?.getToken(zuid, "AT")
            }
        }
        return iamToken!!
    }

    /**
     * Refreshes an SSO account's token using credentials stored as auth tokens on its
     * account-manager entry: refresh token, client id and client secret. This runs only when
     * Util.isSameAppSignatures passes. A success updates the cache and database and returns the
     * token with its expiry offset. A failure returns an error token, built from the server's
     * error or from any exception thrown on the way.
     */
    private fun getSSOTokenFromSSOKit(user: ZohoUser, forWMS: Boolean): IAMToken {
        val appSignature = Util.isSameAppSignatures(context)
        if (appSignature) {
            val tokenURL: String?
            val iamoAuth2SDKImpl = IAMOAuth2SDKImpl.getInstance(context)
            val zuid = user.user.ZUID
            val mAccount: Account? = TokenUtil.getAccountFromAccountManager(context, user.user)
            val mAccountManager: AccountManager = AccountManager.get(context)
            val mSSOAuthToken = mAccountManager.peekAuthToken(mAccount, "refresh_token")
            val client_id: String? = mAccountManager.peekAuthToken(mAccount, "client_id")
            // A null or empty stored client id is replaced by the fixed value below, so the
            // request always carries a client_id parameter.
            val cid = if (client_id == null || client_id == "") "YOUR_CLIENT_ID" else client_id
            val refreshTokenParams = HashMap<String, String>()
            refreshTokenParams["client_id"] = cid
            refreshTokenParams["grant_type"] = "refresh_token"
            refreshTokenParams["client_secret"] = mAccountManager.peekAuthToken(mAccount, "client_secret")
            refreshTokenParams["refresh_token"] = mSSOAuthToken
            refreshTokenParams["scope"] = user.user.currentScopes
            // mzuid is sent only for a non-empty ZUID.
            if (zuid.isNotEmpty()) {
                refreshTokenParams["mzuid"] = zuid
            }
            val headersTable: HashMap<String, String> = Util.getLoginHeaderParam(context, true)
            try {
                val networkingUtil = NetworkingUtil.getInstance(context)
                tokenURL = URLUtils.getIAMOAuthTokenURL(iamoAuth2SDKImpl.getAccountsBaseURL(user.userData))
                val response = networkingUtil?.post(tokenURL, refreshTokenParams, headersTable)
                if (response!!.isSuccess) {
                    val responseJSON = response.response
                    if (responseJSON.has("access_token")) {
                        val responseAccessToken = responseJSON.optString("access_token")
                        // Expiry is the current time in milliseconds plus the response's
                        // expires_in value, for example 1,000,000 plus 3600 gives 1,003,600.
                        val expiresInSec = System.currentTimeMillis() + responseJSON.optLong("expires_in")
                        val apiDomain = responseJSON.optString("api_domain")
                        updateCache(zuid, InternalIAMToken(responseAccessToken, expiresInSec, user.user.currentScopes, "AT", zuid, apiDomain))
                        dbHelper?.updateToken(zuid, "AT", responseAccessToken, expiresInSec, apiDomain)
                        if (responseJSON.has("deviceId") && DeviceIDHelper.getDeviceId(context) == null) {
                            val deviceId = responseJSON.optString("deviceId")
                            DeviceIDHelper.setDeviceId(context, deviceId)
                        }
                        // The cache and database keep the raw expiry; only the returned token
                        // carries the value adjusted by offSetIfNeeded for the forWMS mode.
                        var offsetTimeSec: Long = TokenUtil.offSetIfNeeded(expiresInSec, forWMS).toLong()
                        val iamToken = InternalIAMToken(responseAccessToken, offsetTimeSec, user.user.currentScopes, "AT", zuid, apiDomain)
                        return IAMToken(iamToken)
                    } else {
                        // Defaults to NETWORK_ERROR when a successful response has neither
                        // access_token nor error.
                        var error: String? = IAMErrorCodes.NETWORK_ERROR.getName()
                        if (responseJSON.has("error")) {
                            error = responseJSON.optString("error")
                        }
                        // The user is removed locally, but control still continues to the mapping
                        // below, so the caller receives an error token as well.
                        if (error == IAMErrorCodes.invalid_mobile_code.getName()) {
                            TokenUtil.deleteAndRemoveUser(context, user)
                        }
                        // unconfirmed_user and inactive_refreshtoken return tokens carrying the
                        // server's unc_token or inc_token with that status, while other errors go
                        // through Util.getErrorCode with the error string as trace.
                        return if (error == IAMErrorCodes.unconfirmed_user.getName()) {
                            val uncToken = responseJSON.optString("unc_token")
                            IAMToken(uncToken, IAMErrorCodes.unconfirmed_user)
                        } else if (error == IAMErrorCodes.inactive_refreshtoken.getName()) {
                            val incToken = responseJSON.optString("inc_token")
                            IAMToken(incToken, IAMErrorCodes.inactive_refreshtoken)
                        } else {
                            val errMsg = error ?: ""
                            val iamErrorCodes = Util.getErrorCode(error)
                            iamErrorCodes.trace = Throwable(errMsg)
                            IAMToken(iamErrorCodes)
                        }
                    }
                } else {
                    // A non-success response carries its own error code, and its exception is
                    // attached as the trace.
                    val iamErrorCodes = response.iamErrorCodes
                    iamErrorCodes?.trace = response.exception
                    return IAMToken(iamErrorCodes)
                }
            } catch (e: Exception) {
                LogUtil.sendLogs(e, context)
                return IAMToken(Util.getErrorCode(e))
            }

        } else {
            // A signature mismatch returns before the account manager is read or any request is
            // sent.
            val iamErrorCodes = IAMErrorCodes.app_signature_failed
            iamErrorCodes.trace = Throwable(iamErrorCodes.description)
            return IAMToken(iamErrorCodes)
        }
    }

    /**
     * Goes through the cache first and reaches the database only on a miss or an expired cache
     * entry.
     */
    private fun getTokenFromDB(zuid: String, forWMS: Boolean): IAMToken {
        val iamToken: InternalIAMToken = getCachedTokenIfPresentOrGetFromDB(zuid, forWMS)
        return IAMToken(iamToken, forWMS, zuid)
    }

    /**
     * Returns the first of the user's loaded rows with the given type, or null when none matches.
     */
    private fun getTokenTableFromUserWithToken(zohoUser: ZohoUser, type: String): TokenTable? {
        zohoUser.tokenTable.forEach { tokenTable ->
            if (tokenTable.type == type) {
                return tokenTable
            }
        }
        return null
    }

    /**
     * Collects every loaded row of the given type, keeping their order, and returns an empty list
     * when none match.
     */
    private fun getTokenTablesFromUserWithToken(zohoUser: ZohoUser, type: String): ArrayList<TokenTable> {
        val list = ArrayList<TokenTable>()
        val listSize: Int = zohoUser.tokenTable.size
        for (position in 0 until listSize) {
            if (zohoUser.tokenTable[position].type == type) {
                list.add(zohoUser.tokenTable[position])
            }
        }
        return list
    }

    /**
     * Reached when the server rejects the client secret or a SQLiteException interrupts a refresh.
     * With more than one stored "CS" secret, it retries the same request with each secret in turn,
     * overwriting client_secret in the caller's map. The first success replaces the user's stored
     * tokens and returns the new access token. Failed attempts simply move on to the next secret.
     */
    private fun handleDuplicateRefreshToken(user: ZohoUser, refreshTokenParams: HashMap<String, String>, headersTable: HashMap<String, String>, forWMS: Boolean): IAMToken {
        val iamoAuth2SDKImpl = IAMOAuth2SDKImpl.getInstance(context)
        // Read from the user's loaded rows before deleteAllToken runs below, so the old refresh
        // token can be written back afterwards.
        val oldRefreshToken: InternalIAMToken = getIamTokenFromUserWithToken(user, "RT")
        val allClientSecrets = getAllTokens(user, "CS")
        if (allClientSecrets.size > 1) {
            allClientSecrets.forEach { clientSecretToken ->
                val clientSecret = clientSecretToken.token
                refreshTokenParams["client_secret"] = clientSecret
                val tokenUrl = URLUtils.getIAMOAuthTokenURL(iamoAuth2SDKImpl.getAccountsBaseURL(iamoAuth2SDKImpl.getUser(user.user.ZUID)))
                val responseJSON = NetworkingUtil.getInstance(context)?.post(tokenUrl, refreshTokenParams, headersTable)
                if (responseJSON!!.isSuccess) {
                    val response = responseJSON.response
                    if (response.has("access_token")) {
                        val apiDomain = response.optString("api_domain")
                        // Everything stored for the user is deleted first, then the new access
                        // token, the old refresh token and the secret that worked are written
                        // back.
                        dbHelper?.deleteAllToken(user.user.ZUID)
                        val newZUID = user.user.ZUID
                        val newAccessToken = response.optString("access_token")
                        val expiresInSec = System.currentTimeMillis() + response.optLong("expires_in")
                        iamoAuth2SDKImpl.addAccessToken(newZUID, user.user.currentScopes, newAccessToken, expiresInSec, apiDomain)
                        iamoAuth2SDKImpl.setRefreshToken(newZUID, oldRefreshToken.token, user.user.currentScopes)
                        iamoAuth2SDKImpl.setClientSecret(user.user.ZUID, clientSecretToken.token)
                        // Recomputed from a fresh currentTimeMillis, so the returned expiry can
                        // differ slightly from the expiresInSec value stored just above.
                        val offsetTimeSec: Long = TokenUtil.offSetIfNeeded(System.currentTimeMillis() + response.optLong("expires_in"), forWMS).toLong()
                        val token = InternalIAMToken(newAccessToken, offsetTimeSec, iamoAuth2SDKImpl.getUser(user.user.ZUID)?.currScopes, "AT", newZUID, apiDomain)
                        return IAMToken(token)
                    }
                }
            }
        }
        // Also reached when only zero or one client secret is stored. This user is removed.
        TokenUtil.deleteAndRemoveUser(context, user)
        val errMsg = IAMErrorCodes.invalid_client_secret.name
        return IAMToken(Util.getNoUserErrorCode("No refresh token available in DB - $errMsg"))
    }

    /**
     * Restricted users are rejected before any lookup. Both branches use double-checked locking: a
     * valid token is returned without the lock, and only an expired or force-refreshed one takes
     * tokenRequestLock to refresh.
     */
    private fun internalNewGetToken(user: ZohoUser, forceRefresh: Boolean, forWMS: Boolean): IAMToken {
        if (user.isRestrictedUser(context)) {
            return IAMToken(IAMErrorCodes.UNAUTHORISED_USER)
        }
        val zuid = user.user.ZUID
        
        if (user.user.isSsoAccount) {
            // An SSO user whose account-manager entry is gone is removed and gets a no-user error,
            // since its credentials can no longer be read.
            if (TokenUtil.getAccountFromAccountManager(context, user.user) == null) {
                TokenUtil.deleteAndRemoveUser(context, user)
                return IAMToken(Util.getNoUserErrorCode("No ssoAccount available in account manager - internalNewGetToken"))
            }
            val isValidToken = isValidToken(zuid, forceRefresh, forWMS)
            if (isValidToken) {
                // Token is still valid, no need to acquire lock
                return getTokenFromDB(zuid, forWMS)
            }
            // The re-check matters because another thread holding the lock may have just refreshed
            // and cached the token, which saves a second network call.
            synchronized(tokenRequestLock) {
                // Check again inside the lock to avoid race conditions
                val refreshedToken = isValidToken(zuid, forceRefresh, forWMS)
                return if (refreshedToken) getTokenFromDB(zuid, forWMS)
                else getSSOTokenFromSSOKit(user, forWMS)
            }
        }

        val isValidToken = isValidToken(zuid, forceRefresh, forWMS)
        if (isValidToken) {
            // Token is still valid, no need to acquire lock 
            return getTokenFromDB(zuid, forWMS)
        }
        // Token is expired, we need to refresh it - protect against concurrent access
        synchronized(tokenRequestLock) {
            // Check again inside the lock to avoid race conditions
            val refreshedToken = isValidToken(zuid, forceRefresh, forWMS)
            // refreshNewAccessToken takes tokenRequestLock again; JVM monitors are reentrant, so
            // the nested synchronized block does not deadlock.
            return if (refreshedToken) getTokenFromDB(zuid, forWMS)
            else refreshNewAccessToken(user, forWMS, forceRefresh)
        }
    }

    /**
     * forceRefresh true counts any token as expired, so every validity check fails and a refresh
     * always runs.
     */
    private fun isTokenExpired(forceRefresh: Boolean, forWMS: Boolean, iamToken: InternalIAMToken): Boolean {
        return forceRefresh || iamToken.hasExpired(forWMS)
    }

    /**
     * Has a side effect: a cache miss loads the stored token into the cache.
     */
    private fun isValidToken(zuid: String, forceRefresh: Boolean, forWMS: Boolean): Boolean {
        val iamToken: InternalIAMToken = getCachedTokenIfPresentOrGetFromDB(zuid, forWMS)
        return !isTokenExpired(forceRefresh, forWMS, iamToken)
    }

    /**
     * Posts a refresh_token grant using the configured client id and the stored client secret,
     * with the migrated flag set. The result handling matches the SSO path, except that
     * invalid_client_secret and SQLite failures go to handleDuplicateRefreshToken.
     */
    private fun refreshAccessTokenInServer(user: ZohoUser, forWMS: Boolean, refreshToken: String): IAMToken {
        val tokenURL: String?
        val iamoAuth2SDKImpl = IAMOAuth2SDKImpl.getInstance(context)
        val refreshTokenParams: HashMap<String, String> = HashMap<String, String>()
        val cid = IAMConfig.getInstance().cid
        refreshTokenParams["client_id"] = cid
        refreshTokenParams["client_secret"] = iamoAuth2SDKImpl.internalGetClientSecret(user.user.ZUID)
        refreshTokenParams["refresh_token"] = refreshToken
        refreshTokenParams["grant_type"] = "refresh_token"
        refreshTokenParams["mzuid"] = user.user.ZUID
        refreshTokenParams["x_mobileapp_migrated"] = "YES"
        val headersTable: HashMap<String, String> = Util.getLoginHeaderParam(context, false)
        try {
            val zuid = user.user.ZUID
            tokenURL = URLUtils.getIAMOAuthTokenURL(iamoAuth2SDKImpl.getAccountsBaseURL(user.userData))
            val networkingUtil = NetworkingUtil.getInstance(context)
            val responseJSON = networkingUtil?.post(tokenURL, refreshTokenParams, headersTable)
            if (responseJSON!!.isSuccess) {
                var responseJSON = responseJSON.response
                if (responseJSON.has("access_token")) {
                    val responseAccessToken = responseJSON.optString("access_token")
                    val expiresInSec = System.currentTimeMillis() + responseJSON.optLong("expires_in")
                    val apiDomain = responseJSON.optString("api_domain")
                    updateCache(zuid, InternalIAMToken(responseAccessToken, expiresInSec, user.user.currentScopes, "AT", zuid, apiDomain))
                    dbHelper?.updateToken(zuid, "AT", responseAccessToken, expiresInSec, apiDomain)
                    if (responseJSON.has("deviceId") && DeviceIDHelper.getDeviceId(context) == null) {
                        val deviceId = responseJSON.optString("deviceId")
                        DeviceIDHelper.setDeviceId(context, deviceId)
                    }
                    val offsetTimeSec: Long = TokenUtil.offSetIfNeeded(expiresInSec, forWMS).toLong()
                    return IAMToken(InternalIAMToken(responseAccessToken, offsetTimeSec, user.user.currentScopes, "AT", zuid, apiDomain))
                } else {
                    // Falls back to NETWORK_ERROR when the response has no error field.
                    val error = if (responseJSON.has("error")) responseJSON.optString("error") else IAMErrorCodes.NETWORK_ERROR.getName()
                    var iamErrorCodes: IAMErrorCodes
                    // Removal happens here, and the generic branch below still returns the mapped
                    // error.
                    if (error == IAMErrorCodes.invalid_mobile_code.getName()) {
                        TokenUtil.deleteAndRemoveUser(context, user)
                    }
                    if (error == IAMErrorCodes.unconfirmed_user.getName()) {
                        val uncToken = responseJSON.optString("unc_token")
                        iamErrorCodes = Util.getErrorCode(error)
                        return IAMToken(uncToken, iamErrorCodes)
                    } else if (error == IAMErrorCodes.invalid_client_secret.getName()) {
                        return handleDuplicateRefreshToken(user, refreshTokenParams, headersTable, forWMS)
                    } else {
                        iamErrorCodes = Util.getErrorCode(error)
                        iamErrorCodes.trace = Throwable(error)
                        return IAMToken(iamErrorCodes)
                    }
                }

            } else {
                // A non-success response carries its own error code, with the exception attached
                // as the trace.
                val iamErrorCodes = responseJSON.iamErrorCodes
                iamErrorCodes.trace = responseJSON.exception
                return IAMToken(iamErrorCodes)
            }
        } catch (e: SQLiteException) {
            LogUtil.sendLogs(e, context)
            return handleDuplicateRefreshToken(user, refreshTokenParams, headersTable, forWMS)
        } catch (e: Exception) {
            LogUtil.sendLogs(e, context)
            val iamErrorCodes = IAMErrorCodes.NETWORK_ERROR
            iamErrorCodes.trace = e
            return IAMToken(iamErrorCodes)
        }
    }

    /**
     * A user without a stored refresh token is removed and gets a no-user error. Otherwise
     * validity is checked once more under the lock, and the server is called only if the token is
     * still invalid.
     */
    private fun refreshNewAccessToken(user: ZohoUser, forWMS: Boolean, forceRefresh: Boolean): IAMToken {
        val refreshToken = user.getRefreshToken(context)
        if (refreshToken != null) {
            // Double check validity in case another thread refreshed while we were acquiring the lock
            synchronized(tokenRequestLock) {
                val validToken = isValidToken(user.user.ZUID, forceRefresh, forWMS)
                if (!validToken) {
                    // Token is still invalid, go ahead with refresh
                    return refreshAccessTokenInServer(user, forWMS, refreshToken)
                }
                // Token became valid while we were waiting for the lock
                return getTokenFromDB(user.user.ZUID, forWMS)
            }
        } else {
            TokenUtil.deleteAndRemoveUser(context, user)
            return IAMToken(Util.getNoUserErrorCode("No refresh token available in DB - refreshAccessToken"))
        }
    }

    /**
     * Successes complete the callback directly. Errors go to handleInvalidToken with the user data
     * and callback, so it decides what the callback receives.
     */
    private fun sendTokenToApp(user: ZohoUser, iamToken: IAMToken, iamTokenCallback: IAMTokenCallback) {
        if (iamToken.status == IAMErrorCodes.OK) {
            iamTokenCallback.setCalledAndTokenComplete(iamToken)
        } else {
            val iamSDK = IAMOAuth2SDK.getInstance(context)
            val iamUser = user.userData
            iamSDK.handleInvalidToken(iamUser, iamToken, iamTokenCallback)
        }
    }

    /**
     * Does nothing while the cache has not been created by getInstance.
     */
    private fun updateCache(zuid: String, tokenTable: InternalIAMToken) {
        synchronized(cacheLock) { oauthAccessTokenCache?.put(zuid, tokenTable) }
    }

    /**
     * Reads the user's in-memory rows, not the database. A missing row gives a token with a null
     * value, expiry -1 and the requested type.
     */
    fun getIamTokenFromUserWithToken(zohoUser: ZohoUser, type: String): InternalIAMToken {
        val tokenTable = getTokenTableFromUserWithToken(zohoUser, type)
        return if (tokenTable != null) {
            InternalIAMToken(tokenTable.token, tokenTable.expiry, tokenTable.scopes, tokenTable.type, tokenTable.ZUID, tokenTable.apiDomain)
        } else InternalIAMToken(null, -1, null, type)
    }

    /**
     * On the main thread the work runs on Dispatchers.IO in a GlobalScope coroutine and the
     * callback fires on Main. On any other thread everything runs synchronously and the callback
     * fires on that thread. Exceptions inside the coroutine become error tokens; the outer catch
     * covers the synchronous path and the launch itself.
     */
    fun getToken(callback: IAMTokenCallback, zohoUser: ZohoUser, forceRefresh: Boolean, forWMS: Boolean) {
        try {
            if (Util.isMainThread()) {
                GlobalScope.launch {
                    val deferredToken = async(Dispatchers.IO) {
                        try {
                            internalNewGetToken(zohoUser, forceRefresh, forWMS)
                        } catch (e: Exception) {
                            LogUtil.sendLogs(e, context)
                            IAMToken(Util.getErrorCode(e))
                        }
                    }
                    val iamToken = deferredToken.await()
                    withContext(Dispatchers.Main) {
                        sendTokenToApp(zohoUser, iamToken, callback)
                    }
                }
            } else {
                val iamToken: IAMToken = internalNewGetToken(zohoUser, forceRefresh, forWMS)
                sendTokenToApp(zohoUser, iamToken, callback)
            }
        } catch (e: Exception) {
            LogUtil.sendLogs(e, context)
            val iamErrorCodes = Util.getErrorCode(e)
            callback.onTokenFetchFailed(iamErrorCodes)
        }
    }

    /**
     * State shared by every instance and every user, keyed by ZUID where per-user.
     */
    companion object {
        /**
         * Reassigned on every getInstance call.
         */
        var dbHelper: DBHelper? = null
        private var oauthAccessTokenCache: HashMap<String, InternalIAMToken>? = null
        private var tokenHandler: TokenHandler? = null
        private val cacheLock = Any()

        /**
         * Synchronized on the companion so that concurrent first calls create a single handler and
         * cache. Only the first context is kept by the handler, while DBHelper.getInstance runs
         * with each caller's context.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): TokenHandler {
            if (tokenHandler == null) tokenHandler = TokenHandler(context)
            dbHelper = DBHelper.getInstance(context)
            if (oauthAccessTokenCache == null) oauthAccessTokenCache = HashMap()
            return tokenHandler as TokenHandler
        }
    }

    /**
     * Drops the cached token, so the next lookup for this ZUID reads the database.
     */
    fun invalidateCacheForUser(zuid: String) {
        synchronized(cacheLock) { oauthAccessTokenCache?.remove(zuid) }
    }
}
