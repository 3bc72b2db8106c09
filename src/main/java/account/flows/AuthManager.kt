/*
 * Holds the shared IAMOAuth2SDK instance and a signed-in state flow, and wraps SDK calls for
 * tokens, logout, URL rewriting and widget refresh. authSDK must be assigned first; only
 * isSignedIn, and so onAppResumed, check this.
 */
package account.flows

import E.NotificationHelper
import E4.AppContext
import config.ApiConfig
import analytics.startup.SetUserDataTask
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import com.bumptech.glide.d_2
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK
import com.zoho.accounts.zohoaccounts.UserData
import com.zoho.accounts.zohoaccounts.constants.ForceTokenReason
import com.zoho.mail.task.features.datasync.util.UserDataConstants
import com.zoho.mail.task.features.widgets.TodayListWidget
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

object AuthManager {
    val isSignedInFlow = MutableStateFlow(false)
    lateinit var authSDK: IAMOAuth2SDK

    fun refreshWidgets() {
        val context = AppContext.currentContext()
        NotificationHelper(context).notificationManager.cancelAll()
        // runBlocking blocks the calling thread until the pair is built; with no current user both
        // this zuid and the email below become the string "null".
        val remoteZuid = runBlocking { getZuidSuspend() }?.second
        val userModel = getCurrentUser()
        val email = userModel?.getEmail().toString()
        // Runs in a new IO scope that nothing keeps, so refreshWidgets returns without waiting for
        // the task.
        CoroutineScope(Dispatchers.IO).launch {
            SetUserDataTask.run(email, remoteZuid.toString())
        }
        val afterAddAppDataList = AppContext.currentContext().applicationContext

        val intent = Intent(afterAddAppDataList, TodayListWidget::class.java)
        intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
        val ids = AppWidgetManager.getInstance(afterAddAppDataList).getAppWidgetIds(
            ComponentName(afterAddAppDataList, TodayListWidget::class.java)
        )
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
        afterAddAppDataList.sendBroadcast(intent)
    }

    fun getCurrentUser() = authSDK.currentUser

    private suspend fun getZuidSuspend() = getCurrentUser()?.let { it.email to it.zuid }

    /**
     * TokenCallback resumes with the header tokens, or with none when the SDK still holds a valid token;
     * with no user signed in it resumes at once with none.
     */
    suspend fun fetchToken(): AuthToken =
        suspendCoroutine { cont ->
            if (isSignedIn()) {
                authSDK.getToken(getCurrentUser(), TokenCallback(1, cont))
            } else {
                cont.resume(AuthToken(HashMap()))
            }
        }

    /**
     * Returns false instead of throwing when authSDK has not been assigned yet.
     */
    fun isSignedIn() = if (::authSDK.isInitialized) {
            authSDK.isUserSignedIn
    } else false

    /**
     * Same MutableStateFlow instance as isSignedInFlow, so writes through either name reach the
     * same collectors.
     */
    val signedInStateFlow = isSignedInFlow

    fun onAppResumed() {
        isSignedInFlow.value = isSignedIn()
    }

    /**
     * Collecting this flow logs out and removes the current user, if any; values arrive only
     * through AppUpdateHelper, which holds the producer scope, and consecutive equal values are
     * dropped.
     */
    fun observeSignInState() = callbackFlow {
        if (getCurrentUser() != null) {
            authSDK.logoutAndRemove(getCurrentUser() as UserData, AppUpdateHelper(this@callbackFlow))
        }
        awaitClose()
    }.distinctUntilChanged()

    fun logoutIfInvalidToken() {
        // Only a user the SDK reports as signed in is checked; otherwise nothing happens.
        getCurrentUser()?.takeIf(UserData::isSignedIn)?.let {
            authSDK.checkAndLogout(it, ForceTokenReason.INVALID_OAUTH_TOKEN, LogoutCallback(1))
        }
    }

    /**
     * Falls back to the unchanged URL when the SDK returns null.
     */
    fun transformUrl(url: String): String = authSDK.transformURL(url) ?: url
    fun initBaseUrls() {

            val baseUrl = authSDK.transformURL("https://mail.zoho.com")
            if (baseUrl != null && baseUrl.isNotBlank()) {
                d_2.mailBaseUrl = baseUrl
                UserDataConstants.BASE_URL = "$baseUrl/"
                ApiConfig.baseUrl = baseUrl
                d_2.contactsBaseUrl = transformUrl("https://contacts.zoho.com")
                transformUrl("https://zmdownload-accl.zoho.com")
                ApiConfig.proxyUrl = transformUrl("https://jproxy.zoho.com")
                d_2.todoBaseUrl = transformUrl("https://todo.zoho.com")
            }
    }
}
