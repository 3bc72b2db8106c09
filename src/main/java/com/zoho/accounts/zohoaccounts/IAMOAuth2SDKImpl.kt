/*
 * Implements the SDK as one process-wide instance whose application context, in mContext, is what
 * every database, token and network helper is built from. Sign-in runs in steps:
 * presentLoginScreen stores the app's callback in the companion and opens ChromeTabActivity with
 * the sign-in URL; the browser's redirect reaches handleRedirection, which trades the returned
 * code for tokens and fetches the profile through fetchUserInfo and setUserInfoFetched.
 * checkAddAndLoginUser is the step that stores a user with its tokens and reports success. Tokens
 * sit in DBHelper by type: "AT" for access, "RT" for refresh and "CS" for the client secret.
 */
package com.zoho.accounts.zohoaccounts

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.zoho.accounts.zohoaccounts.constants.ForceTokenReason
import com.zoho.accounts.zohoaccounts.constants.IDPProvider
import com.zoho.accounts.zohoaccounts.listener.GoogleNativeSignInCallback
import com.zoho.accounts.zohoaccounts.listener.LogoutListener
import com.zoho.accounts.zohoaccounts.listener.UpdateDeviceDetailListener
import com.zoho.accounts.zohoaccounts.networking.IAMNetworkResponse
import com.zoho.accounts.zohoaccounts.networking.NetworkingUtil
import com.zoho.accounts.zohoaccounts.utils.CheckAndLogoutCallBack
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

/** The accounts SDK: keeps its users and tokens in DBHelper and reaches the accounts server through AccountsHandler. */
class IAMOAuth2SDKImpl private constructor() : IAMOAuth2SDK() {
    /**
     * Set by getInstance; the many mContext!! uses throw until getInstance has been called with a
     * non-null context.
     */
    var mContext: Context? = null
    /**
     * Shared by every launchSync call, so device-detail syncs run one at a time.
     */
    private val launchSyncMutex = Mutex()

    override fun init(cid: String, appName: String?, accountsBaseUrl: String, redirectUrl: String, scopes: String, showLogs: Boolean) {
        IAMConfig.getInstance().also {
            it.cid = cid
            it.accountsBaseUrl = accountsBaseUrl
            it.redirectUrl = redirectUrl
            it.initScopes = scopes
            it.showLogs = showLogs
        }
    }

    override fun init(scopes: String, appName: String?) {
        IAMConfig.getInstance().initScopes = scopes
    }

    /**
     * The current user is only a ZUID in stored preferences; with none stored, getUser(null)
     * returns null.
     */
    override fun getCurrentUser(): UserData? = getUser(PreferenceHelper.getFromStoredPref(mContext, "current_user"))

    override fun setCurrentUser(userData: UserData?) {
        // A null user clears the stored choice instead of storing a null.
        if (userData == null) PreferenceHelper.removeFromStoredPref(mContext, "current_user")
        else PreferenceHelper.setIntoStoredPref(mContext, "current_user", userData.zuid)
    }

    override fun getUser(zuid: String?): UserData? = DBHelper.getInstance(mContext).getUser(zuid)

    /**
     * False when there is no current user or the stored flag is off.
     */
    override fun isUserSignedIn(): Boolean = currentUser?.isSignedIn == true

    fun isUserSignedIn(zuid: String): Boolean = getUser(zuid)?.isSignedIn == true

    override fun isEnhanceNeeded(userData: UserData): Boolean = isEnhanceNeeded(userData, IAMConfig.getInstance().initScopes)

    private fun isEnhanceNeeded(userData: UserData, scopes: String): Boolean {
        // Granted scopes are split on commas, trimmed and lowercased. For example "A.read, B.all"
        // becomes {a.read, b.all}.
        val granted = userData.currScopes.orEmpty().split(",").map { it.trim().lowercase() }.toSet()
        // Blank entries are skipped. With the granted set above, "B.ALL,c.x" gives true because
        // c.x is missing, while "b.all," gives false.
        return scopes.split(",").any { it.isNotBlank() && it.trim().lowercase() !in granted }
    }

    override fun enhanceToken(userData: UserData, newScopes: String) {
        GlobalScope.launch(Dispatchers.IO) {
            // Reports scope_already_enhanced through the enhance callback and fetches no token.
            if (!isEnhanceNeeded(userData, newScopes)) return@launch notifyEnhanceTokenAsync(scopeAlreadyEnhancedResult(), null)
            // A valid current token is needed before enhancing; any failure status is passed to
            // the app unchanged.
            val iamToken = AccountsHandler.getInstance(mContext).internalGetToken(userData, false, false)
            if (iamToken.status != IAMErrorCodes.OK) return@launch notifyEnhanceTokenAsync(iamToken, null)
            deviceVerifiedEnhance(this@IAMOAuth2SDKImpl, userData, iamToken, newScopes, null)
        }
    }

    /**
     * The status alone decides which callback method runs; a null callback makes this do nothing.
     */
    fun notifyEnhanceTokenToApp(iamToken: IAMToken, callback: EnhanceTokenCallback?) {
        if (iamToken.status == IAMErrorCodes.OK) callback?.onTokenFetchComplete(iamToken) else callback?.onTokenFetchFailed(iamToken)
    }

    override fun isValidToken(iamToken: IAMToken): Boolean = iamToken.status == IAMErrorCodes.OK && !iamToken.token.isNullOrEmpty()

    override fun setSupportedDC(dcList: List<ZIAMLoginModel>, environmentType: EnvironmentType) {
        val config = IAMConfig.getInstance()
        config.supportedDCs = dcList
        config.environmentType = environmentType
        // Picks the first data centre whose URL equals the accounts base URL, ignoring case; with
        // no match the current model stays as it was.
        dcList.firstOrNull { it.ziamdc.url.equals(config.accountsBaseUrl, ignoreCase = true) }
            ?.let { IAMConfig.Builder.getBuilder().setCurrentZIAMLoginModel(it) }
    }

    override fun presentAccountChooser(activity: Activity, callback: IAMTokenCallback) = presentLoginScreen(activity, callback)

    override fun presentLoginScreen(activity: Activity, callback: IAMTokenCallback) {
        // Stored in the companion, so a second sign-in started before the first finishes replaces
        // the callback the first would report to.
        tokenCallback = callback
        callback.onTokenFetchInitiated()
        startChromeTabActivity(URLUtils.getIAMOAuthURL(activity, IAMConfig.getInstance().initScopes, null), URL_FOR_LOGIN, true)
    }

    /** The accounts server's sign-in page, sent on to the given identity provider's. */
    override fun presentIdpLoginScreen(activity: Activity, callback: IAMTokenCallback, provider: IDPProvider) {
        tokenCallback = callback
        callback.onTokenFetchInitiated()
        startChromeTabActivity(URLUtils.getIAMOAuthURL(activity, IAMConfig.getInstance().initScopes, mapOf("provider" to provider.name)), URL_FOR_LOGIN, true)
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because mContext is the application context, not an
     * activity. The urlFor extra is what ChromeTabActivity stores in the companion for
     * handleRedirection to read.
     */
    fun startChromeTabActivity(url: String, urlFor: Int, isLoginFlow: Boolean) {
        mContext!!.startActivity(
            Intent(mContext, ChromeTabActivity::class.java)
                .putExtra("com.zoho.accounts.url", url)
                .putExtra("com.zoho.accounts.url_for", urlFor)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    /**
     * Which flow the redirect belongs to comes from the companion urlFor, not from the redirect
     * itself.
     */
    override fun handleRedirection(activity: Activity) {
        val uri = activity.intent?.data
        // The redirect screen is closed first, so it does not stay open whichever branch follows.
        activity.finish()
        // Redirects after a user-page visit go to HandleRedirection3 and skip the code exchange.
        if (urlFor == URL_FOR_USER_PAGE) {
            GlobalScope.launch(Dispatchers.Main) { HandleRedirection3(this@IAMOAuth2SDKImpl).run() }
            return
        }
        // A redirect with no code is a failure; its error parameter, which may be null, is mapped
        // to an error code.
        val code = uri?.getQueryParameter("code")
            ?: return handleFailureTokenCallback(urlFor.toString(), Util.getErrorCode(uri?.getQueryParameter("error")))
        // The server named in the redirect wins over the configured one, so the code is exchanged
        // at the data centre that issued it.
        val accountsBaseUrl = uri.getQueryParameter("accounts-server") ?: IAMConfig.getInstance().accountsBaseUrl
        val location = uri.getQueryParameter("location").orEmpty()
        // The exchange runs on IO and the rest on the main thread; a failed call gives its own
        // error code, while a successful reply with no access_token is mapped from its error
        // field.
        GlobalScope.launch(Dispatchers.Main) {
            val response = withContext(Dispatchers.IO) { AccountsHandler.getInstance(mContext).fetchOAuthToken(accountsBaseUrl, code) }
            val json = response.response
            if (!response.isSuccess || !json.has("access_token")) {
                val errorCode = if (response.isSuccess) Util.getErrorCode(json.optString("error")) else response.iamErrorCodes
                return@launch handleFailureTokenCallback(urlFor.toString(), errorCode)
            }
            val scopes = IAMConfig.getInstance().initScopes
            val expiry = System.currentTimeMillis() + json.optLong("expires_in")
            val accessToken = InternalIAMToken(json.optString("access_token"), expiry, scopes, "AT", null, json.optString("api_domain"))
            val listener = OauthLoginUserFetchListener(
                uri.getQueryParameter("location_meta").orEmpty(), this@IAMOAuth2SDKImpl, json.optString("refresh_token"),
                accessToken, json.optString("client_secret"), urlFor.toString(), accountsBaseUrl
            )
            // The access token is used before any user row exists, so the listener carries the
            // refresh token, client secret and server on to the storing step.
            fetchUserInfo(IAMToken(accessToken), location, accountsBaseUrl, false, listener, true)
        }
    }

    /**
     * Fetches on IO and handles the reply on the main thread.
     */
    internal fun fetchUserInfo(
        iamToken: IAMToken, location: String?, baseURL: String?, isSSOAccount: Boolean,
        userFetchListener: UserData.UserFetchListener?, isLoginFlow: Boolean
    ) {
        GlobalScope.launch(Dispatchers.Main) {
            val response = withContext(Dispatchers.IO) { callToFetchUserInfo(iamToken, baseURL) }
            setUserInfoFetched(response, isSSOAccount, location, userFetchListener, baseURL, isLoginFlow)
        }
    }

    internal fun callToFetchUserInfo(accessToken: IAMToken, baseURL: String?): IAMNetworkResponse =
        NetworkingUtil.getInstance(mContext)!!.get(URLUtils.getUserInfoURL(baseURL), accessToken.requiredHeaderTokens)

    /** A user already signed in with the same zuid is kept unless the server no longer accepts its tokens. */
    internal fun setUserInfoFetched(
        response: IAMNetworkResponse?, isSSOAccount: Boolean, location: String?,
        userFetchListener: UserData.UserFetchListener?, baseURL: String?, isLoginFlow: Boolean
    ) {
        if (response == null || !response.isSuccess) {
            // A null response and a failed one both end in onFailed; a null listener makes this
            // return quietly.
            return userFetchListener?.onFailed(response?.iamErrorCodes ?: IAMErrorCodes.iam_network_response_error) ?: Unit
        }
        val userInfo = response.response
        // A reply without ZUID is a failure mapped from its error field.
        if (!userInfo.has("ZUID")) return userFetchListener?.onFailed(Util.getErrorCode(userInfo.optString("error"))) ?: Unit
        val zuid = userInfo.optString("ZUID")
        val insertUserDataAndReturn = InsertUserDataAndReturn(userInfo, zuid, isSSOAccount, location, baseURL, userFetchListener)
        val storedUser = getUser(zuid)
        // Only in a login flow is a signed-in stored user checked first;
        // SetUserInfoFetchedCallback is given the insert step together with the zuid and listener.
        if (isLoginFlow && storedUser != null && storedUser.isSignedIn) {
            checkAndLogout(storedUser, ForceTokenReason.INVALID_OAUTH_TOKEN, SetUserInfoFetchedCallback(insertUserDataAndReturn, zuid, userFetchListener))
        } else {
            insertUserDataAndReturn()
        }
    }

    internal fun checkAddAndLoginUser(
        user: UserData, refreshToken: String, accessToken: InternalIAMToken, clientSecret: String,
        callback: IAMTokenCallback?, urlFor: String
    ) {
        val dbHelper = DBHelper.getInstance(mContext)
        dbHelper.updateOrAddUser(user)
        // Old tokens must go first: addToken inserts without replacing, and getToken returns the
        // first row of a type, so a stale row could be returned instead of the new one.
        dbHelper.deleteAllToken(user.zuid)
        // Clears TokenHandler's cached tokens so it does not go on serving the previous ones.
        TokenHandler.getInstance(mContext!!).invalidateCacheForUser(user.zuid)
        addAccessToken(user.zuid, user.currScopes, accessToken.token, accessToken.expiry, accessToken.apiDomain)
        setRefreshToken(user.zuid, refreshToken, user.currScopes)
        setClientSecret(user.zuid, clientSecret)
        // Setting the current user only after the tokens are stored means a caller that reads it
        // then finds a full record.
        currentUser = user
        handleSuccessTokenCallback(urlFor, IAMToken(accessToken), callback)
    }

    fun handleSuccessTokenCallback(urlFor: String, iamToken: IAMToken?, callback: IAMTokenCallback?) {
        callback?.onTokenFetchComplete(iamToken)
    }

    /**
     * Reports to the callback stored by the last sign-in call, not to a passed one; urlFor is not
     * used here.
     */
    fun handleFailureTokenCallback(urlFor: String, errorCode: IAMErrorCodes?) {
        tokenCallback?.onTokenFetchFailed(errorCode)
    }

    fun launchSync(user: UserData, iamToken: IAMToken) {
        // Runs on IO and holds launchSyncMutex, so overlapping calls queue.
        GlobalScope.launch(Dispatchers.IO) { launchSyncLocked(launchSyncMutex, user.zuid, iamToken, user) }
    }

    internal suspend fun launchSync(context: Context, iamToken: IAMToken, user: UserData) =
        updateDeviceDetailsRequest(AccountsHandler.getInstance(context), context, iamToken, user, UpdateDeviceDetailCallback(context, this, user, iamToken))

    internal fun handleUpdatedDeviceDetailResponse(response: IAMNetworkResponse, callback: UpdateDeviceDetailListener?) {
        if (response.isSuccess && response.response.optString("status") == "success") {
            callback?.onSuccess(response.response.toString())
        } else {
            callback?.onFailure(if (response.isSuccess) Util.getErrorCode(response.response.optString("error")) else response.iamErrorCodes)
        }
    }

    override fun getToken(userData: UserData?, callback: IAMTokenCallback) {
        // A user missing from the database fails at once with no_user, before
        // onTokenFetchInitiated.
        val zohoUser = DBHelper.getInstance(mContext).getZohoUser(userData?.zuid)
            ?: return callback.onTokenFetchFailed(Util.getNoUserErrorCode("No user available in DB - getToken"))
        callback.onTokenFetchInitiated()
        TokenHandler.getInstance(mContext!!).getToken(callback, zohoUser, false, false)
    }

    /**
     * Wraps the ZAuthTokenCallback so it gets the user together with the bare token string.
     */
    override fun getToken(userData: UserData?, callback: ZAuthTokenCallback) = getToken(userData, object : IAMTokenCallback() {
        override fun onTokenFetchInitiated() {}

        override fun onTokenFetchComplete(iamToken: IAMToken) = callback.onTokenFetchComplete(userData, iamToken.token)

        override fun onTokenFetchFailed(errorCode: IAMErrorCodes?) = callback.onTokenFetchFailed(userData, errorCode)
    })

    fun sendTokenToApp(user: UserData?, iamToken: IAMToken, callback: IAMTokenCallback?) {
        if (iamToken.status == IAMErrorCodes.OK) callback?.onTokenFetchComplete(iamToken) else handleInvalidToken(user, iamToken, callback)
    }

    /**
     * invalid_mobile_code removes the user and reports the failure; inactive_refreshtoken and
     * unconfirmed_user open a page instead and need a non-null user; every other status is
     * reported as it is.
     */
    override fun handleInvalidToken(userData: UserData?, iamToken: IAMToken, callback: IAMTokenCallback?) {
        val accountsHandler = AccountsHandler.getInstance(mContext)
        when (iamToken.status) {
            IAMErrorCodes.invalid_mobile_code -> {
                accountsHandler.deleteAndRemoveUserFromAccountManager(userData)
                callback?.onTokenFetchFailed(iamToken.status)
            }
            IAMErrorCodes.inactive_refreshtoken -> accountsHandler.internalPresentInactiveRefreshTokenPage(userData!!, iamToken, callback)
            IAMErrorCodes.unconfirmed_user -> accountsHandler.internalPresentUnconfirmedUserPage(mContext!!, userData!!, iamToken, callback)
            else -> callback?.onTokenFetchFailed(iamToken.status)
        }
    }

    /** Refreshes the user's token at the server; a refresh token the server rejects logs the user out. */
    override fun checkAndLogout(userData: UserData, reason: ForceTokenReason, callback: CheckAndLogoutCallBack) {
        val zohoUser = DBHelper.getInstance(mContext).getZohoUser(userData.zuid)
            ?: return callback.retainUser(IAMToken(IAMErrorCodes.no_user))
        GlobalScope.launch(Dispatchers.IO) {
            val iamToken = AccountsHandler.getInstance(mContext).internalGetToken(userData, false, false)
            val tokenCallback = SendTokenToAppCallback(iamToken, this@IAMOAuth2SDKImpl, userData, reason.name, callback)
            // SendTokenToAppCallback holds the token fetched just before and the reason name, and
            // passes the result on to callback.
            TokenHandler.getInstance(mContext!!).getToken(tokenCallback, zohoUser, true, false)
        }
    }

    fun checkAndLogoutUser(token: IAMToken?, callback: CheckAndLogoutCallBack) {
        // Only an invalid refresh token logs the user out; any other result, a null one included,
        // keeps the user, with general_error standing in for a null token.
        if (token?.status == IAMErrorCodes.invalid_mobile_code) callback.logoutUser()
        else callback.retainUser(token ?: IAMToken(IAMErrorCodes.general_error))
    }

    override fun logoutAndRemove(userData: UserData, listener: LogoutListener?) =
        AccountsHandler.getInstance(mContext).revoke(true, userData, listener)

    fun logoutAndRemoveCurrentUser(listener: LogoutListener?) {
        // Does nothing when no user is current.
        currentUser?.let { logoutAndRemove(it, listener) }
    }

    /** Asks for confirmation first unless the app has hidden that dialog. */
    override fun closeAccount(activity: FragmentActivity, userData: UserData, callback: IAMTokenCallback?) {
        if (IAMConfig.getInstance().hideCloseAccountConfirmationDialog) WebSessionHandler.getInstance().closeAccount(activity, userData, callback)
        else CloseAccountDialogFragment.getInstance(userData, callback).show(activity.supportFragmentManager, "CloseAccountDialogFragment")
    }

    /** Moves a service URL to the signed-in user's data centre; an accounts server with no data-centre host sends it to the api domain given with the user's token. */
    override fun transformURL(url: String): String? {
        val user = currentUser
        val accountsUri = Uri.parse(getAccountsBaseURL(user))
        val uri = Uri.parse(url)
        // A URL or accounts address without a host is returned unchanged.
        val accountsHost = accountsUri.host ?: return url
        val host = uri.host ?: return url
        // An accounts host without the "accounts." prefix keeps the URL's path and query but takes
        // its scheme and authority from the user's api domain, or from the accounts address when
        // that is empty.
        if (!accountsHost.startsWith("accounts.")) {
            val apiDomain = user?.let { DBHelper.getInstance(mContext).getToken(it.zuid, "AT")?.apiDomain }
            val origin = if (apiDomain.isNullOrEmpty()) accountsUri else Uri.parse(apiDomain)
            return uri.buildUpon().scheme(origin.scheme).encodedAuthority(origin.encodedAuthority).build().toString()
        }
        // Keeps the URL's first host label and appends the accounts host minus "accounts". For
        // example mail.example.com with accounts.example.eu becomes mail.example.eu.
        return uri.buildUpon().encodedAuthority(host.substringBefore('.') + accountsHost.removePrefix("accounts")).build().toString()
    }

    /**
     * A user's own accounts address wins; with no user or none stored, the configured one is used.
     */
    fun getAccountsBaseURL(userData: UserData?): String = userData?.accountsBaseURL ?: IAMConfig.getInstance().accountsBaseUrl

    fun addAccessToken(zuid: String, scopes: String?, token: String?, expiry: Long, apiDomain: String?) =
        DBHelper.getInstance(mContext).addToken(zuid, "AT", token, expiry, scopes, apiDomain)

    /**
     * Refresh tokens and client secrets are stored with expiry -1.
     */
    fun setRefreshToken(zuid: String, token: String?, scopes: String?) =
        DBHelper.getInstance(mContext).addToken(zuid, "RT", token, -1, scopes, null)

    fun setClientSecret(zuid: String, clientSecret: String?) =
        DBHelper.getInstance(mContext).addToken(zuid, "CS", clientSecret, -1, null, null)

    /**
     * An empty string when no client secret is stored.
     */
    fun internalGetClientSecret(zuid: String): String = DBHelper.getInstance(mContext).getToken(zuid, "CS")?.token.orEmpty()

    companion object {
        const val URL_FOR_LOGIN = -1
        const val URL_FOR_USER_PAGE = 3
        private var sdk: IAMOAuth2SDKImpl? = null
        // Process-wide: shared by every sign-in and replaced by each one.
        var tokenCallback: IAMTokenCallback? = null
        var googleNativeSIgnInCallback: GoogleNativeSignInCallback? = null
        var currentUserData: UserData? = null
        // Written by ChromeTabActivity from its intent and read by handleRedirection; it keeps its
        // last value between flows.
        var urlFor = URL_FOR_LOGIN

        @JvmStatic
        fun getInstance(context: Context?): IAMOAuth2SDKImpl {
            // Creates the instance once; each call with a non-null context replaces the stored
            // context with its application context, while a null context keeps the old one.
            val instance = sdk ?: IAMOAuth2SDKImpl().also { sdk = it }
            context?.let { instance.mContext = it.applicationContext }
            return instance
        }
    }
}
